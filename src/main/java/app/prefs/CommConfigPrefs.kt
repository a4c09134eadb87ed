/*
 * Keeps general app settings in one SPUtils store named "comm_prefs", with a typed getter and
 * setter for each key. Most reads supply a default, so a key that was never written still gives a
 * defined value. CommConfig is saved as JSON through GsonUtils and decoded again on each read. The
 * time-window checks compare a stored millisecond timestamp with System.currentTimeMillis(). The
 * two skip-reward flags are saved as a "timestamp,flag" string and parsed back when read.
 */
package app.prefs

import app.config3.CommConfig
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken

/**
 * 通用配置存储
 */
object CommConfigPrefs {
    private const val PREFS_NAME: String = "comm_prefs"

    /**
     * Exposed as a static field for Java callers. Every accessor in this object uses this one
     * instance, so any code writing through it shares the same keys.
     */
    @JvmField
    val SP_UTILS: SPUtils = SPUtils.getInstance(PREFS_NAME)
    private const val PREF_POLICY_AGREED: String = "preference_show_privacy"
    private const val PREF_APP_FIRST_RUN: String = "pref_app_first_run"
    private const val PREF_COMM_CONFIG: String = "pref_comm_config"
    private const val PREF_COMIC_READ_STATE: String = "pref_comic_read_state"
    private const val PREF_COMIC_READ_BRIGHTNESS: String = "pref_comic_read_brightness"
    private const val PREF_COMIC_READ_SWITCH_PAGE: String = "pref_comic_read_switch_page"

    private const val PREF_COMIC_READ_CHAPTER: String = "pref_comic_read_chapter"
    private const val PREF_COMIC_READ_CHAPTER_NEVER_REMIND: String =
        "pref_comic_read_chapter_never_remind"

    /**
     * This duration applies to both skip keys in isSkipRewardValid, not only to the comic one.
     */
    private const val SKIP_COMIC_REWARD_DURATION: Int = 10 * 60 * 1000 // 跳过激励的有效时长：十分钟

    private const val PREF_SKIP_COMIC_REWARD: String = "pref_skip_comic_reward"
    private const val PREF_SKIP_WALLPAPER_PREVIEW_REWARD: String =
        "pref_skip_wallpaper_preview_reward"

    private const val PREF_LOCATION_PERMISSION_REQUEST: String =
        "pref_location_permission_request"
    private const val PREF_WALLPAPER_PREVIEW_AD_TIME: String = "pref_wallpaper_preview_ad_time"
    private const val PREF_SHOW_PERMISSION_REQUEST: String = "pref_show_permission_request"

    private const val PREF_SPLASH_LAST_PLATFORM: String = "pref_splash_last_platform"
    private const val PREF_SPLASH_LAST_TIME: String = "pref_splash_last_time"
    private const val PREF_SPLASH_DISPLAY_COUNT: String = "pref_splash_display_count"

    private const val PREF_SEARCH_KEYWORD: String = "pref_search_keyword"
    private const val PREF_SEARCH_KEYWORD_HISTORY: String = "pref_search_keyword_history"

    private const val PREF_LATEST_LOGIN_TYPE: String = "pref_latest_login_type"

    private const val PREF_GUIDE_HIDE_IMAGE_COMPLETED: String = "pref_guide_hide_image_completed"

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which is twelve hours. It is compared against elapsed
     * time in shouldReqLocationPermission.
     */
    const val LOCATION_PERMISSION_INTERVAL: Int = 12 * 60 * 60 * 1000

    /**
     * 180 * 1000 = 180,000 ms, which is three minutes.
     */
    const val WALLPAPER_PREVIEW_BANNER_INTERVAL: Int = 180 * 1000

    /**
     * Defaults to true, so a fresh store reports a first run until setNotFirstRun writes false.
     */
    val isFirstRun: Boolean
        get() = SP_UTILS.getBoolean(PREF_APP_FIRST_RUN, true)

    val isPolicyAgreed: Boolean
        get() = SP_UTILS.getBoolean(PREF_POLICY_AGREED, false)

    fun hasShowPermissionRequest(): Boolean {
        return SP_UTILS.getBoolean(PREF_SHOW_PERMISSION_REQUEST, false)
    }

    fun setPermissionRequested() {
        SP_UTILS.put(PREF_SHOW_PERMISSION_REQUEST, true)
    }

    /**
     * The -1 sentinel means no request time was ever stored, which returns true at once. Example:
     * last request at T, now T + 13 h gives a diff of 46,800,000 ≥ 43,200,000, so it returns true.
     * If the clock has moved back past T, the diff is negative and the result is false.
     */
    fun shouldReqLocationPermission(): Boolean {
        val lastRequestTime = SP_UTILS.getLong(PREF_LOCATION_PERMISSION_REQUEST, -1L)
        if (lastRequestTime == -1L) {
            return true
        }
        val diffTime = System.currentTimeMillis() - lastRequestTime
        return diffTime >= LOCATION_PERMISSION_INTERVAL
    }

    /**
     * Stores the current time, which restarts the twelve-hour window checked by
     * shouldReqLocationPermission.
     */
    fun updateLocationPermissionReqTime() {
        SP_UTILS.put(PREF_LOCATION_PERMISSION_REQUEST, System.currentTimeMillis())
    }

    fun updateWallpaperPreviewAdTime() {
        SP_UTILS.put(PREF_WALLPAPER_PREVIEW_AD_TIME, System.currentTimeMillis())
    }

    fun setNotFirstRun() {
        SP_UTILS.put(PREF_APP_FIRST_RUN, false)
    }

    /**
     * Decoded fresh on every access from the JSON written by setCommConfig. The type is nullable,
     * so callers must handle the case where no config is stored.
     */
    val commConfig: CommConfig?
        get() = GsonUtils.fromJson<CommConfig?>(
            SP_UTILS.getString(PREF_COMM_CONFIG),
            object : TypeToken<CommConfig?>() {}.type
        )

    /**
     * Serializes the whole object and replaces any previously stored config.
     */
    fun setCommConfig(config: CommConfig) {
        SP_UTILS.put(PREF_COMM_CONFIG, GsonUtils.toJson(config))
    }

    val searchKeywords: String?
        get() = SP_UTILS.getString(PREF_SEARCH_KEYWORD)

    /**
     * Stored as one plain string. Any list format inside it is up to the caller.
     */
    fun setSearchKeywords(keywords: String) {
        SP_UTILS.put(PREF_SEARCH_KEYWORD, keywords)
    }

    val searchKeywordHistory: String?
        get() = SP_UTILS.getString(PREF_SEARCH_KEYWORD_HISTORY)

    fun setSearchKeywordHistory(keywords: String) {
        SP_UTILS.put(PREF_SEARCH_KEYWORD_HISTORY, keywords)
    }

    /**
     * Returns 0 until a type has been stored.
     */
    var latestLoginType: Int
        get() = SP_UTILS.getInt(PREF_LATEST_LOGIN_TYPE, 0)
        set(type) {
            SP_UTILS.put(PREF_LATEST_LOGIN_TYPE, type)
        }

    fun setPolicyAgreed() {
        SP_UTILS.put(PREF_POLICY_AGREED, true)
    }

    /**
     * The explicit null default lets callers tell "never set" apart from a stored value.
     */
    val comicReadChapter: String?
        get() = SP_UTILS.getString(PREF_COMIC_READ_CHAPTER, null)

    fun setComicReadChapter(url: String) {
        SP_UTILS.put(PREF_COMIC_READ_CHAPTER, url)
    }

    val isComicReadNeverRemind: Boolean
        get() = SP_UTILS.getBoolean(PREF_COMIC_READ_CHAPTER_NEVER_REMIND, false)

    fun setComicReadNeverRemind() {
        SP_UTILS.put(PREF_COMIC_READ_CHAPTER_NEVER_REMIND, true)
    }

    var comicReadState: Int
        get() = SP_UTILS.getInt(PREF_COMIC_READ_STATE, 0)
        set(state) {
            SP_UTILS.put(PREF_COMIC_READ_STATE, state)
        }

    var comicReadBrightness: Int
        get() = SP_UTILS.getInt(PREF_COMIC_READ_BRIGHTNESS, 0)
        set(brightness) {
            SP_UTILS.put(PREF_COMIC_READ_BRIGHTNESS, brightness)
        }

    /**
     * Defaults to true when the key is absent.
     */
    var isComicSwitchPage: Boolean
        get() = SP_UTILS.getBoolean(PREF_COMIC_READ_SWITCH_PAGE, true)
        set(isChecked) {
            SP_UTILS.put(PREF_COMIC_READ_SWITCH_PAGE, isChecked)
        }


    /**
     * The getter returns true only if the setter stored true within the last ten minutes.
     * Assigning false still writes a fresh timestamp, but with flag 0, so the getter returns
     * false.
     */
    var isSkipComicReward: Boolean
        get() {
            return isSkipRewardValid(PREF_SKIP_COMIC_REWARD)
        }
        set(skip) {
            updateSkipReward(PREF_SKIP_COMIC_REWARD, skip)
        }

    var isSkipWallpaperPreviewReward: Boolean
        get() {
            return isSkipRewardValid(PREF_SKIP_WALLPAPER_PREVIEW_REWARD)
        }
        set(skip) {
            updateSkipReward(PREF_SKIP_WALLPAPER_PREVIEW_REWARD, skip)
        }

    // 存储格式："时间戳,1|0"
    private fun updateSkipReward(key: String, skip: Boolean) {
        SP_UTILS.put(
            key,
            System.currentTimeMillis().toString() + "," + (if (skip) "1" else "0")
        )
    }

    /**
     * Returns false before any parsing if the key is missing or empty. Example: stored "T,1" read
     * at T + 300,000 gives 300,000 < 600,000, so true. Read at T + 600,000 it gives false. Parsing
     * relies on the two-part format that updateSkipReward writes.
     */
    private fun isSkipRewardValid(key: String): Boolean {
        val skipContent = SP_UTILS.getString(key)
            ?.takeIf { it.isNotEmpty() }
            ?: return false

        val map = skipContent.split(",")
        val curTime = System.currentTimeMillis()
        val lastTime = map[0].toLong()
        // The flag must be exactly 1, and the elapsed time must be strictly below the duration.
        return 1 == (map[1].toInt()) && curTime - lastTime < SKIP_COMIC_REWARD_DURATION
    }

    var lastSplashPlatform: Int
        get() = SP_UTILS.getInt(PREF_SPLASH_LAST_PLATFORM, 0)
        set(platform) {
            SP_UTILS.put(PREF_SPLASH_LAST_PLATFORM, platform)
        }

    /**
     * Returns 0 when never set. It is written only by setSplashLastTime, which stamps the current
     * time.
     */
    val lastSplashTime: Long
        get() = SP_UTILS.getLong(PREF_SPLASH_LAST_TIME, 0L)

    /**
     * The setter stores whatever count it is given. Nothing in this object increments it.
     */
    var splashDisplayCount: Int
        get() = SP_UTILS.getInt(PREF_SPLASH_DISPLAY_COUNT, 0)
        set(count) {
            SP_UTILS.put(PREF_SPLASH_DISPLAY_COUNT, count)
        }

    fun setSplashLastTime() {
        SP_UTILS.put(PREF_SPLASH_LAST_TIME, System.currentTimeMillis())
    }


    /**
     * Unlike setSplashLastTime, the caller supplies the timestamp here. The default is 0.
     */
    var interactionLastTime: Long
        get() = SP_UTILS.getLong(PREF_INTERACTION_LAST_TIME, 0L)
        set(lastShowTime) {
            SP_UTILS.put(PREF_INTERACTION_LAST_TIME, lastShowTime)
        }

    /**
     * This is a compile-time constant, so declaring it after the property that reads it does not
     * matter.
     */
    private const val PREF_INTERACTION_LAST_TIME: String = "pref_interaction_last_time"

    /**
     * Stays false until setGuideHideImageCompleted runs. No member here resets it.
     */
    val isHideImageCompletedGuide: Boolean
        get() = SP_UTILS.getBoolean(PREF_GUIDE_HIDE_IMAGE_COMPLETED, false)

    fun setGuideHideImageCompleted() {
        SP_UTILS.put(PREF_GUIDE_HIDE_IMAGE_COMPLETED, true)
    }
}
