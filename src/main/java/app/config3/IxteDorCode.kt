/*
 * Gson-mapped record pairing a platform number and app id with one optional code string for each
 * placement: splash, express, comic, search and live banners, interaction, reward and full screen.
 */
package app.config3

import com.google.gson.annotations.SerializedName

/**
 * Each property has a default, platform 0 and null for every string, so the class can be built
 * without arguments.
 */
data class IxteDorCode(
    @SerializedName("platform") val platform: Int = 0,
    @SerializedName("app_id") val appId: String? = null,
    @SerializedName("splash_code")
    val splashCode: String? = null,
    @SerializedName("express_code")
    val expressCode: String? = null,
    @SerializedName("comic_banner_code")
    val comicBannerCode: String? = null,
    @SerializedName("search_banner_code")
    val searchBannerCode: String? = null,
    @SerializedName("live_banner_code")
    val liveBannerCode: String? = null,
    @SerializedName("interaction_code")
    val interactionCode: String? = null,
    @SerializedName("reward_code")
    val rewardCode: String? = null,
    @SerializedName("full_screen_code")
    val fullScreenCode: String? = null
)
