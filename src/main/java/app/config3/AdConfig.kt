package app.config3

import ad.splash.SplashStrategy
import com.google.gson.annotations.SerializedName

/**
 * Flags are Ints, not Booleans. Every field has a default, so keys missing from the JSON keep it.
 * splashInterval defaults to -1 rather than 0, ixteDorCodeList to an empty list, and
 * wallpaperDetailFreeLimit to 8.
 */
data class AdConfig(
        /**
         * 是否显示广告
         */
        @SerializedName("show_ad")
        var showAd: Int = 0,
        @SerializedName("show_game")
        var showGame: Int = 0,
        @SerializedName("show_comic")
        var showComic: Int = 0,
        @SerializedName("splash_skip_enable")
        var splashSkipEnable: Int = 0,
        @SerializedName("show_beauty")
        var showBeauty: Int = 0,
        @SerializedName("splash_strategy")
        var splashStrategy: SplashStrategy? = null,
        @SerializedName("banner_strategy")
        var bannerStrategy: BannerStrategy? = null,
        @SerializedName("wallpaper_preview_ad_interval")
        var previewAdInterval: Long = 0L,
        @SerializedName("splash_interval")
        var splashInterval: Int = -1,
        @SerializedName("fullscreen_strategy")
        val fullScreenStrategy: FullScreenStrategy? = null,
        @SerializedName("first_run_splash_platform")
        /**
         * 首次加载开屏广告的平台
         */
        val firstRunSplashPlatform: Int = 0,
        @SerializedName("wallpaper_preview_strategy_enable")
        val wallpaperPreviewStrategyEnable: Int = 0,
        @SerializedName("mix_ad_code")
        val ixteDorCodeList: List<IxteDorCode> = ArrayList(),
        @SerializedName("sylario_unlock_count")
        val sylarioUnLock: Int = 0,
        @SerializedName("multi_platform_enable")
        /**
         * 是否开启多平台广告策略
         */
        val multiAdPlatformStrategyEnable: Int = 0,
        @SerializedName("wallpaper_detail_free_limit")
        val wallpaperDetailFreeLimit: Int = 8// 壁纸详情免费使用次数，默认为8次
)
