package com.qz.wallpaper.module.wallpaper.entity

/** One page of wallpapers: the same page type as WallpaperList. */
typealias WallPaperRespEntity = wallpaper.classify.WallpaperList

/** One page of albums: the same page type as WallPaperAlbumList. */
typealias WallPaperAlbumRespEntity = wallpaper.classify.WallPaperAlbumList
