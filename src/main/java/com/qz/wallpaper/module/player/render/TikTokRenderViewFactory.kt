/*
 * Supplies the player with a TextureView-based render view; create() and the PlayerRenderFactory
 * alias are two names for the same factory.
 */
package com.qz.wallpaper.module.player.render

import android.content.Context
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.render.TextureRenderView

/**
 * Makes the player's render view, which fits each video's own aspect ratio.
 */
class TikTokRenderViewFactory : RenderViewFactory() {
    /**
     * A new TextureRenderView for each player.
     */
    override fun createRenderView(context: Context): IRenderView = TextureRenderView(context)

    companion object {
        fun create(): TikTokRenderViewFactory = TikTokRenderViewFactory()
    }
}

/** The local preview's name for the same factory. */
typealias PlayerRenderFactory = TikTokRenderViewFactory
