package com.qz.wallpaper.module.player.controller

import android.content.Context
import com.dueeeke.videoplayer.controller.BaseVideoController

/**
 * The full-screen player's controller; its components are added by the screens.
 */
class TikTokController(context: Context) : BaseVideoController(context)
