/*
 * Lists the wallpaper sub-tabs with a display title and the fragment class shown for each.
 * fromOrdinal maps a position back to a tab and gives Newest for an unknown index.
 */
package com.qz.wallpaper.module.wallpaper.classify

import com.qz.wallpaper.module.wallpaper.WallPaperListFragment

enum class WallpaperSubType(val title: String, val clazz: Class<*>) {

    Newest("最新", WallPaperListFragment::class.java),

    Hot("最热门", WallPaperListFragment::class.java),

    //专辑
    Album("专辑", WallpaperAlbumFragment::class.java);

    companion object {

        fun fromOrdinal(ordinal: Int): WallpaperSubType {
            return values().find { it.ordinal == ordinal } ?: Newest
        }

    }
}
