package app.device

import c.d.a.c.v0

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
     * Every key below lives in this one store named lock_screen_prefs; renaming a key or this name
     * leaves values saved under the old name unread.
     */
    private val prefs: v0 = v0.c(prefsName, 0)

    fun isEnabled() = prefs.a(keyEnable, false)
    fun setEnabled(enabled: Boolean) = prefs.a(keyEnable, enabled, true)

    fun setClassify(classify: String?) = prefs.a(keyClassify, classify, true)
    fun getClassify(): String? = prefs.f(keyClassify)

    /**
     * The cast fixes the argument type to String?, so the String-typed overload of a is chosen
     * rather than the Boolean or Int one.
     */
    fun getBgPath(): String? = prefs.a(keyBgPath, null as String?)
    fun setBgPath(path: String) = prefs.a(keyBgPath, path, true)

    fun isAutoChange() = prefs.a(keyAutoChange, false)
    fun setAutoChange(autoChange: Boolean) = prefs.b(keyAutoChange, autoChange)

    fun isAutoChangeOnlyWifi() = prefs.a(keyAutoChangeOnlyWifi, true)
    fun setAutoChangeOnlyWifi(onlyWifi: Boolean) = prefs.b(keyAutoChangeOnlyWifi, onlyWifi)

    fun isSaveLoaded() = prefs.a(keySaveLoaded, true)
    fun setSaveLoaded(save: Boolean) = prefs.b(keySaveLoaded, save)

    fun getGestureDirection() = prefs.a(keyGestureDirection, 2)
    fun setGestureDirection(direction: Int) = prefs.b(keyGestureDirection, direction)

    fun getGestureEffect() = prefs.a(keyGestureEffect, 2)
    fun setGestureEffect(effect: Int) = prefs.b(keyGestureEffect, effect)

    /**
     * City and id are joined by a hyphen into one string, so city "A" with id "7" is stored as
     * "A-7" and getWeatherCity returns that joined form.
     */
    fun saveWeatherCity(city: String, id: String) = prefs.b(keyWeatherCity, "$city-$id")
    fun getWeatherCity(): String? = prefs.a(keyWeatherCity, null as String?)

    // The located city, kept apart from the chooser's choice so 自动定位 keeps locating.
    fun saveCity(city: String, id: String) = prefs.b(keyCity, "$city-$id")

    fun getWeatherInfo(): String? = prefs.a(keyWeatherInfo, null as String?)
    fun setWeatherInfo(info: String) = prefs.b(keyWeatherInfo, info)

    fun getRandomWallpaperInfo(): String? = prefs.f(keyRandomWallpaperInfo)
    fun setRandomWallpaperInfo(info: String?) = prefs.b(keyRandomWallpaperInfo, info)

    fun getRandomWallpaperLastApi(): String? = prefs.f(keyRandomWallpaperLastApi)
    fun setRandomWallpaperLastApi(api: String?) = prefs.b(keyRandomWallpaperLastApi, api)

    fun getRandomWallpaperIndex(): Int = prefs.a(keyRandomWallpaperIndex, 0)
    fun setRandomWallpaperIndex(index: Int) = prefs.b(keyRandomWallpaperIndex, index)
}
