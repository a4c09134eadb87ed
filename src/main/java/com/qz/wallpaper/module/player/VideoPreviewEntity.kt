package com.qz.wallpaper.module.player

import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity

/**
 * The videos the player pages through and the url to start on.
 */
class VideoPreviewEntity(val videoList: ArrayList<LiveWallpaperEntity>, val currentVideoUrl: String?)
