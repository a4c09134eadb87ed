/*
 * Carries a grid's request and layout settings through a Parcel. baseUrl and queryParams return
 * requestUrl and extraParams, and itemHeight follows itemWidth: 270 wide gives 480 tall, and 0
 * gives 0.
 */
package com.qz.wallpaper.module.wallpaper

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a wallpaper grid requests and how it lays out: the API path, its extra query params, the
 * column count, the title and the item size (0 keeps the layout's size).
 */
@Parcelize
class WallPaperListParams(
    val requestUrl: String = "wallpaper/default/getlist",
    val spanCount: Int = 3,
    val extraParams: HashMap<String, String> = HashMap(),
    val title: String? = null,
    val isNoMoreTip: Boolean = true,
    val itemWidth: Int = 0,
    val tag: String? = null
) : Parcelable {
    val baseUrl: String get() = requestUrl
    val queryParams: HashMap<String, String> get() = extraParams
    /** Items are 9:16 portraits of itemWidth. */
    val itemHeight: Int get() = itemWidth * 16 / 9
}
