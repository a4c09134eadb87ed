package com.qz.wallpaper.module.setting.entity

/** A row of wallpaper/default/index?name=randomlocknew (id, big_pic). */
typealias RandomWallpaperEntity = model.entity.WallpaperCategory
