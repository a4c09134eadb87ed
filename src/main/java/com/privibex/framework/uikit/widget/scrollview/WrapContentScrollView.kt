/*
 * A scroll view that caps its own measured height at a maximum, taken from the scrollMaxHeight
 * attribute or from setMaxHeight. It wraps short content and only scrolls once the content grows
 * past that cap.
 */
package com.privibex.framework.uikit.widget.scrollview

import android.content.Context
import android.util.AttributeSet
import com.privibex.framework.R

class WrapContentScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ObservableScrollView(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means there is no cap until the attribute or setMaxHeight supplies one.
     */
    private var maxHeight = Int.MAX_VALUE

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WrapContentScrollView)
        maxHeight = a.getDimensionPixelSize(R.styleable.WrapContentScrollView_scrollMaxHeight, Int.MAX_VALUE)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val params = layoutParams
        val heightLimit = Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight)
        val h = params.height
        var newH = 0
        // A fixed layout height from 1 up to the cap is measured exactly. Heights of 0,
        // match_parent (-1), wrap_content (-2) and anything above the cap fall back to AT_MOST.
        // For example, with a cap of 300 and a height of 500, the spec becomes AT_MOST
        // min(parentSize, 300).
        if (1 <= h && h <= maxHeight) {
            newH = h
        }
        var cHeightMeasureSpec: Int
        if (newH != 0) {
            cHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newH, MeasureSpec.EXACTLY)
        } else {
            cHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightLimit, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, cHeightMeasureSpec)
    }

    fun setMaxHeight(maxHeight: Int) {
        // Only a changed value calls requestLayout, which makes onMeasure run again with the new
        // cap.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight
            requestLayout()
        }
    }

}
