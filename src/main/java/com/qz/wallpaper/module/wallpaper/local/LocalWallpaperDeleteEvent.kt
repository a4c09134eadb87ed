package com.qz.wallpaper.module.wallpaper.local

/** The event posted when a local wallpaper is deleted: the same class as PathEntry. */
typealias LocalWallpaperDeleteEvent = wallpaper.local.PathEntry
