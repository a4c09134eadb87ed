/*
 * Can only be built in code, since the constructor takes a colour rather than XML attributes.
 */
package com.privibex.framework.uikit.qumui

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view on a filled circle of the given colour, raised by a small shadow.
 */
open class CircleImageView(context: Context, color: Int) : AppCompatImageView(context) {
    init {
        // The oval stretches to the view's bounds, so it is a true circle only when width equals
        // height.
        background = ShapeDrawable(OvalShape()).apply { paint.color = color }
        // Converts 4 dp to pixels, for example 12 px at density 3.
        elevation = 4 * resources.displayMetrics.density
    }
}
