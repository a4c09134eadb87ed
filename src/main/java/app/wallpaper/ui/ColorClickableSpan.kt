/*
 * A clickable text span drawn in a fixed color with no underline or shadow; subclasses supply the
 * click action.
 */
package app.wallpaper.ui

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 *  <p>简介：Span</p>
 */
abstract class ColorClickableSpan(
    val textColor: Int
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // 设置颜色
        ds.color = textColor
        // 设置是否显示下划线
        ds.isUnderlineText = false
        // 清除阴影
        ds.clearShadowLayer()
    }
}
