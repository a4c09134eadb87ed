/*
 * Plugs into the dueeeke player as a control component that reacts only to play state, toggling
 * the sibling thumbnail view instead of drawing anything itself. Every other component callback is
 * empty.
 */
package com.qz.wallpaper.module.player.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.qz.wallpaper.R

/**
 * The overlay of a video page: the page's cover (R.id.iv_thumb beside it) shows until the video
 * plays and again when it goes idle.
 */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // The thumbnail is looked up in the parent; with no parent or no iv_thumb, nothing
        // changes.
        val thumb = (parent as? View)?.findViewById<View>(R.id.iv_thumb) ?: return
        when (playState) {
            // Other states, such as preparing or paused, leave the thumbnail as it was.
            VideoView.STATE_IDLE -> thumb.visibility = View.VISIBLE
            VideoView.STATE_PLAYING -> thumb.visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
