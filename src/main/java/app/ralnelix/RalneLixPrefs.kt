/*
 * Wraps one multi-process SharedPreferences file holding the timer wallpaper settings: whether it
 * is on, the interval, the type, the Wi-Fi and rest-mode flags, and the last change time and
 * wallpaper. Typed getters supply the defaults. Flags without a dedicated setter are written
 * through putBoolean with the matching KEY constant.
 */
package app.ralnelix

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.qz.wallpaper.module.ralnelix.RalneLixType

object RalneLixPrefs {

    const val PREFS_NAME = "timer_wallpaper_prefs"
    const val KEY_OPEN = "timer_wallpaper_open"
    const val KEY_INTERVAL = "timer_wallpaper_interval"
    const val KEY_TYPE = "timer_wallpaper_type"
    const val KEY_ONLY_WIFI = "timer_wallpaper_only_wifi"
    const val KEY_NEED_SAVE = "timer_wallpaper_need_save"
    const val KEY_REST_MODE = "timer_wallpaper_rest_mode"
    const val KEY_CHANGED_TIME = "timer_wallpaper_changed_time"
    const val KEY_LAST_WALLPAPER = "timer_wallpaper_last_wallpaper"

    /**
     * Fetched once, when the object is first used, and shared by every accessor.
     */
    private val prefs = SPUtils.getInstance(PREFS_NAME, Context.MODE_MULTI_PROCESS)

    fun isOpen(): Boolean = prefs.getBoolean(KEY_OPEN, false)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.put(key, value)
    }

    /**
     * Unlike the other flags, Wi-Fi-only defaults to true when it has never been set.
     */
    fun isOnlyWifi(): Boolean = prefs.getBoolean(KEY_ONLY_WIFI, true)

    fun isRestMode(): Boolean = prefs.getBoolean(KEY_REST_MODE, false)

    fun getType(): Int = prefs.getInt(KEY_TYPE, RalneLixType.getDefaultType())

    fun isNeedSave(): Boolean = prefs.getBoolean(KEY_NEED_SAVE, false)

    /**
     * Zero is returned until an interval has been stored.
     */
    fun getInterval(): Int = prefs.getInt(KEY_INTERVAL, 0)

    fun getChangedTime(): Long = prefs.getLong(KEY_CHANGED_TIME, 0.toLong())

    fun getLastWallpaper(): String? = prefs.getString(KEY_LAST_WALLPAPER)

    fun setChangedTime(time: Long) {
        prefs.put(KEY_CHANGED_TIME, time)
    }

    fun setLastWallpaper(name: String) {
        prefs.put(KEY_LAST_WALLPAPER, name)
    }

    fun setInterval(interval: Int) {
        prefs.put(KEY_INTERVAL, interval)
    }

    fun setType(type: Int) {
        prefs.put(KEY_TYPE, type)
    }
}
