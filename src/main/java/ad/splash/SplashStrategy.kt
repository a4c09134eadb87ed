package ad.splash

import com.google.gson.annotations.SerializedName

/**
 * 启动页广告策略
 */
data class SplashStrategy(
    @SerializedName("strategy")
    val strategy: Int = 1,
    @SerializedName("platform")
    var platform: Int = 0,
    @SerializedName("limit")
    var limit: Int = 0,
    @SerializedName("spec_order")
    val specOrder: String? = null
)
