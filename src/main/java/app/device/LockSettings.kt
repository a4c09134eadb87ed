/*
 * Stores lock-screen settings, weather data and random-wallpaper progress in one named preferences
 * file through SPUtils, with a getter and setter per key. LockSettingParams takes its defaults
 * from these getters, so a default changed here also changes the settings page's starting state.
 * Enable, classify and background path are written with the commit flag set, so those writes are
 * synchronous. The remaining setters use SPUtils' asynchronous apply.
 */
package app.device

import com.blankj.utilcode.util.SPUtils

/**
 * 锁屏个性设置本地存储项
 */
object LockSettings {
    private const val prefsName = "lock_screen_prefs"
    private const val keyEnable = "lock_setting_enable"
    private const val keyClassify = "lock_setting_classify"
    private const val keyBgPath = "lock_setting_bg_path"
    private const val keyAutoChange = "lock_setting_auto_change"
    private const val keyAutoChangeOnlyWifi = "lock_setting_auto_change_only_wifi"
    private const val keySaveLoaded = "lock_setting_save_loaded"
    private const val keyGestureDirection = "lock_setting_gesture_direction"
    private const val keyGestureEffect = "lock_setting_gesture_effect"

    private const val keyWeatherCity = "lock_setting_weather_city"
    private const val keyCity = "lock_setting_city"
    private const val keyWeatherInfo = "lock_weather_info"
    private const val keyRandomWallpaperInfo = "lock_random_wallpaper_info"
    private const val keyRandomWallpaperLastApi = "lock_random_wallpaper_last_api"
    private const val keyRandomWallpaperIndex = "lock_random_wallpaper_index"

    /**
     * Mode 0 is Context.MODE_PRIVATE; the instance is created when the object is first used.
     */
    private val prefs: SPUtils = SPUtils.getInstance(prefsName, 0)

    fun isEnabled() = prefs.getBoolean(keyEnable, false)
    fun setEnabled(enabled: Boolean) = prefs.put(keyEnable, enabled, true)

    fun setClassify(classify: String?) = prefs.put(keyClassify, classify, true)
    /**
     * No explicit default is passed, so a missing key yields SPUtils' own default, whereas
     * getBgPath asks for null.
     */
    fun getClassify(): String? = prefs.getString(keyClassify)

    fun getBgPath(): String? = prefs.getString(keyBgPath, null)
    fun setBgPath(path: String) = prefs.put(keyBgPath, path, true)

    fun isAutoChange() = prefs.getBoolean(keyAutoChange, false)
    fun setAutoChange(autoChange: Boolean) = prefs.put(keyAutoChange, autoChange)

    /**
     * Defaults to true, so a fresh install limits automatic changes to Wi-Fi.
     */
    fun isAutoChangeOnlyWifi() = prefs.getBoolean(keyAutoChangeOnlyWifi, true)
    fun setAutoChangeOnlyWifi(onlyWifi: Boolean) = prefs.put(keyAutoChangeOnlyWifi, onlyWifi)

    /**
     * Saving loaded wallpapers is on until the user turns it off.
     */
    fun isSaveLoaded() = prefs.getBoolean(keySaveLoaded, true)
    fun setSaveLoaded(save: Boolean) = prefs.put(keySaveLoaded, save)

    /**
     * Direction and effect both read 2 when they have never been stored.
     */
    fun getGestureDirection() = prefs.getInt(keyGestureDirection, 2)
    fun setGestureDirection(direction: Int) = prefs.put(keyGestureDirection, direction)

    fun getGestureEffect() = prefs.getInt(keyGestureEffect, 2)
    fun setGestureEffect(effect: Int) = prefs.put(keyGestureEffect, effect)

    /**
     * City and id are joined into one string, e.g. city "X" and id "101" are stored as "X-101";
     * readers must split it themselves.
     */
    fun saveWeatherCity(city: String, id: String) = prefs.put(keyWeatherCity, "$city-$id")
    fun getWeatherCity(): String? = prefs.getString(keyWeatherCity, null)

    // The located city, kept apart from the chooser's choice so 自动定位 keeps locating.
    fun saveCity(city: String, id: String) = prefs.put(keyCity, "$city-$id")

    /**
     * Weather info is kept as an opaque string; null when never stored.
     */
    fun getWeatherInfo(): String? = prefs.getString(keyWeatherInfo, null)
    fun setWeatherInfo(info: String) = prefs.put(keyWeatherInfo, info)

    /**
     * The random-wallpaper info, last api and index are stored separately and are not cleared
     * together.
     */
    fun getRandomWallpaperInfo(): String? = prefs.getString(keyRandomWallpaperInfo)
    fun setRandomWallpaperInfo(info: String?) = prefs.put(keyRandomWallpaperInfo, info)

    fun getRandomWallpaperLastApi(): String? = prefs.getString(keyRandomWallpaperLastApi)
    fun setRandomWallpaperLastApi(api: String?) = prefs.put(keyRandomWallpaperLastApi, api)

    /**
     * The index reads 0 when it has never been stored.
     */
    fun getRandomWallpaperIndex(): Int = prefs.getInt(keyRandomWallpaperIndex, 0)
    fun setRandomWallpaperIndex(index: Int) = prefs.put(keyRandomWallpaperIndex, index)
}
