/*
 * Keeps a single shared instance that stores the latest preview data; the instance is built when
 * getInstance first touches the holder object.
 */
package app.player

import com.qz.wallpaper.module.player.VideoPreviewEntity
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity

/**
 * @description 在线视频预览
 */

class VideoPreviewManager private constructor() {

    companion object {
        fun getInstance(): VideoPreviewManager = SingletonHolder.manager
    }

    private object SingletonHolder {
        val manager: VideoPreviewManager = VideoPreviewManager()
    }

    var previewEntity: VideoPreviewEntity? = null

    /**
     * 视频预征数据
     */
    fun buildData(videoList: ArrayList<LiveWallpaperEntity>, currUrl: String?) {
        // Each call replaces the previous entity, and previewEntity stays null until the first
        // call.
        previewEntity = VideoPreviewEntity(videoList, currUrl)
    }
}
