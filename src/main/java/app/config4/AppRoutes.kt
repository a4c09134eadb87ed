/*
 * Gathers the route strings that open screens by path, some with query parameters for the target
 * screen to read.
 */
package app.config4

object AppRoutes {
    const val splashActivity = "/splash/activity"
    const val mainActivity = "/main/activity"
    const val choosePersonalInfoActivity = "/choosePersonalInfo/activity"
    const val loginActivity = "/login/activity"
    const val loginAccount = "/login/account"
    const val loginAuthCode = "/login/authCode"
    const val indexSearch = "/index/search"
    const val loginCompleteInfo = "/login/completeInfo"
    const val userAbout = "/user/about"
    const val userCourse = "/user/course"
    /**
     * The four reward routes differ only in their appkey, slotId and adType query values.
     */
    const val gameRewardVideoOne = "/game/reward?appkey=YOUR_APP_KEY_1&slotId=YOUR_SLOT_ID_1&adType=1"
    const val gameRewardSlot = "/game/reward?appkey=YOUR_APP_KEY_2&slotId=YOUR_SLOT_ID_2&adType=3"
    const val gameRewardVideoTwo = "/game/reward?appkey=YOUR_APP_KEY_1&slotId=YOUR_SLOT_ID_3&adType=1"
    const val gameRewardVideoEleven = "/game/reward?appkey=YOUR_APP_KEY_1&slotId=YOUR_SLOT_ID_4&adType=11"
    const val wallpaperSpecial = "/wallpaper/special"
    const val wallpaperTransparentTheme = "/wallpaper/transparent_theme"
    const val wallpaperLocalDownload = "/wallpaper/local_download"
    const val wallpaperTimerSetting = "/wallpaper/timer_setting"
    const val webComic = "/web/comic"
    /**
     * Its two %s slots take the url first and then the title, for example through String.format.
     */
    const val webConstellation = "/web/constellation?url=%s&title=%s"
    const val webImageUploadRules = "/web/in?url=http://files.example/upload_privacy.html&title=图片上传规则"
    const val lockSetting = "/lock/setting"
    /**
     * Not const because it joins the var ApiUrls.privacyUrl, so the value is fixed when the object
     * initializes. The url parameter comes last, so it runs to the end of the string.
     */
    val privacyUrl: String = "/user/privacy?title=隐私政策&url=" + ApiUrls.privacyUrl
    val agreementUrl: String = "/user/agreement?title=用户协议&url=" + ApiUrls.agreementUrl
    const val userCollect = "/user/collect"
}
