/*
 * A ClickableSpan that paints its text in a fixed color with no underline or shadow, and passes
 * taps to an optional callback.
 */
package app.scalable.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击的span，非下划线，可自定义字体颜色
 */
class ClickableColorSpan(private val color: Int, private val clickListener: (() -> Unit)? = null) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}
