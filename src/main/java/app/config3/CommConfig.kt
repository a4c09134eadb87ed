/*
 * Backend row of remote settings whose ad switches are derived from adConfig; the derived getters
 * fall back to null or false when adConfig is missing.
 */
package app.config3

import cn.bmob.v3.BmobObject

/**
 * 应用配置: the root of the remote config, a row of the backend's Config table, cached by
 * CommConfigPrefs. The ad switches come from adConfig's Int flags (1 = on).
 */
open class CommConfig : BmobObject() {
    var adConfig: AdConfig? = null
    var aboutConfig: AboutConfig? = null
    var comicTab: ConfigIndexTab? = null
    var banners: List<IndexBannerEntity>? = null
    var categories: List<IndexCategory>? = null
    var searchConfig: SearchConfig? = null
    var courseUrl: String? = null
    var showInteractionAd: Boolean? = null
    var showExpressAd: Boolean? = null
    var isBannerEnabled: Boolean = true
    var isEnabled: Boolean? = null
    var isOpen: Boolean = false

    /**
     * Null when adConfig is absent, and true only for showAd == 1, so a value of 2 counts as off.
     */
    val isShowAd: Boolean?
        get() = adConfig?.let { it.showAd == 1 }

    /**
     * False both when adConfig is missing and for any flag value other than 1.
     */
    val multiStrategyEnable: Boolean
        get() = adConfig?.multiAdPlatformStrategyEnable == 1

    /**
     * Clicks between two reward unlocks in the sylario list; 0 means never.
     */
    val adInterval: Int?
        get() = adConfig?.sylarioUnLock

    /**
     * Whether a splash interval is set (the splash shows again after the app returns).
     */
    fun getSplashInterval(): Boolean = adConfig?.let { it.splashInterval != -1 } ?: false
}
