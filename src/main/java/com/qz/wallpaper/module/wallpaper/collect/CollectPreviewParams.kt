/*
 * Starts with an empty wallpapers list for callers to fill. currentUrl and collectWallpapers
 * return url and that same list.
 */
package com.qz.wallpaper.module.wallpaper.collect

import com.data.bmob.table.CollectWallpaper

/**
 * The collected wallpapers to page through in CollectPreviewActivity and the url shown first.
 */
class CollectPreviewParams(val url: String = "") {
    val wallpapers = ArrayList<CollectWallpaper>()
    val currentUrl: String get() = url
    val collectWallpapers: ArrayList<CollectWallpaper> get() = wallpapers
}
