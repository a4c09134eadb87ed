package ixtedor.core

import ad.splash.SplashStrategy

/**
 * Data class: equals and copy cover all six fields; only the first four are mutable.
 */
data class IxteDorStrategy(
        /**
         *  是否显示广告   0 ： 否   1 ： 是
         */
        var showAd: Int = 0,
        var splashStrategy: SplashStrategy? = null,
        var previewAdInterval: Long = 0,
        var splashInterval: Int = -1,

        /**
         * 首次开始展示广告     0：A优先， B随后    1：B优先，A随后
         */
        val firstRunSplashPlatform: Int = 0,

        /**
         * 预览高清底图 开关   1  开   0   关
         */
        val wallpaperPreviewStrategyEnable: Int = 0
)
