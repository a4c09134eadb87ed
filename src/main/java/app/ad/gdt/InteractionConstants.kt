/*
 * Video length limits in seconds for interstitials, plus a log tag.
 */
package app.ad.gdt

object InteractionConstants {

    const val MIN_VIDEO_DURATION = 5 // 秒
    const val MAX_VIDEO_DURATION = 60 // 秒

    const val TAG = "GDTInteractionDelegate"

}
