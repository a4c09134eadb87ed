/*
 * Maps a 0..255 brightness onto the window's 0..1 screenBrightness; 128 gives about 0.5.
 */
package com.common.ui.util

import android.view.Window

object BrightnessUtils {

    /** Sets the window's brightness, 0..255. */
    fun setWindowBrightness(window: Window, brightness: Int) {
        window.attributes = window.attributes.apply { screenBrightness = brightness / 255f }
    }
}
