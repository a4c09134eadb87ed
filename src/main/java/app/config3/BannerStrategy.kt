/*
 * Banner ad settings parsed by Gson as Int codes; any key missing from the JSON stays 0.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class BannerStrategy(
        @SerializedName("platform")
        var platform: Int = 0,
        @SerializedName("wallpaper_ad")
        var wallpaperAd: Int = 0,
        @SerializedName("comic_ad")
        var comicAd: Int = 0
)
