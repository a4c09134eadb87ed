/*
 * Defines the bottom tabs: each constant pairs the fragment class to show with a TabEntity holding
 * its label and two mipmap icons, and declaration order fixes each entry's ordinal.
 */
package com.qz.wallpaper.module.index.entity

import com.qz.wallpaper.R
import com.qz.wallpaper.module.index.IndexMainFragment
import com.qz.wallpaper.module.user.UserCenterFragment
import app.wallpaper.WallpaperSquareFragment
import wallpaper.live.LiveWallpaperListFragment
import wallpaper.picture.entity.SetOfPicListFragment

/**
 * clazz is typed Class<*>, so nothing here checks that it names a fragment; the enum has exactly
 * five constants, from Index through UserCenter.
 */
enum class TabItem(val clazz: Class<*>, val tabEntity: TabEntity) {
    Index(
            IndexMainFragment::class.java, TabEntity(
            "首页", R.mipmap.index_tab_wallpaper_p, R.mipmap.index_tab_wallpaper_n
    )
    ),
    SetOfPic(
            SetOfPicListFragment::class.java, TabEntity(
            "推荐", R.mipmap.index_tab_sylario_p, R.mipmap.index_tab_sylario_n
    )
    ),
    Live(
            LiveWallpaperListFragment::class.java, TabEntity(
            "动态", R.mipmap.index_tab_livewallpaper_p, R.mipmap.index_tab_livewallpaper_n
    )
    ),
    Wallpaper(
            WallpaperSquareFragment::class.java, TabEntity(
            "壁纸", R.mipmap.index_tab_found_p, R.mipmap.index_tab_fouond_n
    )
    ),
    UserCenter(
            UserCenterFragment::class.java, TabEntity(
            "我的", R.mipmap.index_tab_local_p, R.mipmap.index_tab_local_n
    )
    )
}
