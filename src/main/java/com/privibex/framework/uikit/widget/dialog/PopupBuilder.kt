/*
 * Collects popup settings through chained setters. Width, height and margins stay private and are
 * exposed only through layoutParams, which builds new FrameLayout params on every read. Gravity,
 * animations and content layout are readable but can only be changed through their setters, while
 * backgroundColor, cancelable and outside touchability are fixed.
 */
package com.privibex.framework.uikit.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AnimRes
import com.privibex.framework.R

/**
 * Size, gravity, margins, animations and content layout of a DialogPlusFragment or a
 * PopupWindowPlus. Every setter returns this for chaining.
 */
class PopupBuilder(private val context: Context) {
    /**
     * Both default to WRAP_CONTENT; pass either a pixel size or a LayoutParams constant.
     */
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Left, top, right, bottom in pixels, all 0 until margin is called.
     */
    private val margins = IntArray(4)

    var gravity = Gravity.CENTER
        private set
    /**
     * 0 means no animation; DialogPlusDelegate checks for 0 before it loads one.
     */
    var enterAnim = 0
        private set
    var exitAnim = 0
        private set
    var contentLayout: ContentLayout? = null
        private set
    val backgroundColor = Color.TRANSPARENT
    val cancelable = true

    /** Size, margins and gravity of the content container. */
    val layoutParams: FrameLayout.LayoutParams
        get() = FrameLayout.LayoutParams(width, height, gravity).apply {
            setMargins(margins[0], margins[1], margins[2], margins[3])
        }

    fun width(width: Int) = apply { this.width = width }

    fun height(height: Int) = apply { this.height = height }

    fun gravity(gravity: Int) = apply { this.gravity = gravity }

    fun margin(left: Int, top: Int, right: Int, bottom: Int) = apply {
        margins[0] = left; margins[1] = top; margins[2] = right; margins[3] = bottom
    }

    fun enterAnim(@AnimRes anim: Int) = apply { enterAnim = anim }

    fun exitAnim(@AnimRes anim: Int) = apply { exitAnim = anim }

    fun contentLayout(layout: ContentLayout) = apply { contentLayout = layout }

    fun layout(layout: ContentLayout) = contentLayout(layout)

    fun getContext() = context

    fun isOutsideTouchable() = true

    /** Colour res of the mask PopupWindowPlus lays below its anchor. */
    fun getMaskColor() = R.color.popup_mask_color
}
