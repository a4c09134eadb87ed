/*
 * Persists splash and interaction ad state in the "ad_prefs" store through SPUtils. Every property
 * reads or writes its key directly on each access, with no in-memory copy, and returns 0 when the
 * key was never written.
 */
package ad.common

import com.blankj.utilcode.util.SPUtils

/**
 * 广告相关共享偏好管理
 */
object AdPrefs {
    const val PREFS_NAME = "ad_prefs"
    const val KEY_LAST_PLATFORM = "splash_last_platform"
    const val KEY_LAST_TIME = "splash_last_time"
    const val KEY_DISPLAY_COUNT = "splash_display_count"
    const val KEY_SPEC_ORDER_INDEX = "splash_spec_order_index"
    const val KEY_INTERACTION_LAST_TIME = "interaction_last_time"

    /**
     * Fetched once, when the object is first touched; every accessor below goes through this one
     * instance.
     */
    private val prefs = SPUtils.getInstance(PREFS_NAME)

    var interactionLastTime: Long
        get() = prefs.getLong(KEY_INTERACTION_LAST_TIME, 0L)
        set(value) = prefs.put(KEY_INTERACTION_LAST_TIME, value)

    var lastPlatform: Int
        get() = prefs.getInt(KEY_LAST_PLATFORM, 0)
        set(value) = prefs.put(KEY_LAST_PLATFORM, value)

    val splashLastTime: Long
        get() = prefs.getLong(KEY_LAST_TIME, 0L)

    /**
     * Stores the current wall-clock time in milliseconds; this is the only writer this object
     * offers for splashLastTime.
     */
    fun updateSplashTime() {
        prefs.put(KEY_LAST_TIME, System.currentTimeMillis())
    }

    var displayCount: Int
        get() = prefs.getInt(KEY_DISPLAY_COUNT, 0)
        set(value) = prefs.put(KEY_DISPLAY_COUNT, value)

    var specOrderIndex: Int
        get() = prefs.getInt(KEY_SPEC_ORDER_INDEX, 0)
        set(value) = prefs.put(KEY_SPEC_ORDER_INDEX, value)
}
