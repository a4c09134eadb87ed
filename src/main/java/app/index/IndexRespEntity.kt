/*
 * Gson model of the index response, holding banners, categories, tools and wallpapers as nullable
 * lists that stay null when their key is missing.
 */
package app.index

import app.config3.IndexBannerEntity
import com.google.gson.annotations.SerializedName
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper

/**
 * All four fields are var, so a list can be replaced after parsing.
 */
data class IndexRespEntity(
        @SerializedName("banner")
        var banners: List<IndexBannerEntity>?=null,
        @SerializedName("categories")
        var categories: List<IndexCategoryEntity>? = null,
        @SerializedName("tools")
        var tools: List<IndexToolsEntity>? = null,
        @SerializedName("wallpapers")
        var wallpapers: List<Wallpaper>? = null
)
