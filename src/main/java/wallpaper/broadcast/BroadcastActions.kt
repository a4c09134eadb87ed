/*
 * Shared constants for the change-video broadcast action and its id.
 */
package wallpaper.broadcast

object BroadcastActions {
    // 更换视频的 Action
    const val ACTION_CHANGE_VIDEO = "action_change_video"

    const val ACTION_ID = 1
}
