/*
 * Sets a view's background to a solid, rounded drawable.
 */
package com.privibex.framework.uikit.widget.radius

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Paints the rounded background of a radius widget.
 */
class RadiusViewDelegate(private val view: View) {

    fun setBackgroundColor(color: Int) {
        view.background = GradientDrawable().apply {
            setColor(color)
            // Uses 8 dp in pixels, for example 22 px at density 2.75. Each call builds a new
            // drawable, dropping any earlier background.
            cornerRadius = 8 * view.resources.displayMetrics.density
        }
    }
}
