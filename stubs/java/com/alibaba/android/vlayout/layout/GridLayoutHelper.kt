// Stand-in for vlayout's GridLayoutHelper: rows in `spanCount` equal columns, a row taking the spans its SpanSizeLookup
// gives, with padding, gaps and a background colour.
package com.alibaba.android.vlayout.layout

import android.graphics.Rect
import com.alibaba.android.vlayout.LayoutHelper
import kotlin.math.roundToInt

class GridLayoutHelper(private val spanCount: Int) : LayoutHelper() {

    abstract class SpanSizeLookup {
        // First global position of the helper's rows.
        var startPosition = 0
            internal set

        abstract fun getSpanSize(position: Int): Int
    }

    private var lookup: SpanSizeLookup? = null
    private val padding = IntArray(4)
    private var gap = 0
    private var bgColor = 0

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom
    }

    fun setGap(gap: Int) {
        this.gap = gap
    }

    fun setBgColor(color: Int) {
        bgColor = color
    }

    fun setSpanSizeLookup(lookup: SpanSizeLookup) {
        this.lookup = lookup
    }

    override val spans get() = spanCount
    override val background get() = bgColor

    override fun spanSize(position: Int, total: Int): Int {
        val size = lookup?.let { it.startPosition = start; it.getSpanSize(position) } ?: 1
        return size * total / spanCount
    }

    // Every column gives up the same width to the side padding and the gaps, so the columns stay equal.
    override fun offsets(out: Rect, spanIndex: Int, spanSize: Int, total: Int, firstRow: Boolean, lastRow: Boolean) {
        val unit = total / spanCount
        val first = spanIndex / unit
        val last = first + spanSize / unit - 1
        val share = (padding[0] + padding[2] + gap * (spanCount - 1)).toFloat() / spanCount
        out.left = (padding[0] + first * (gap - share)).roundToInt()
        out.right = (share - padding[0] - last * (gap - share)).roundToInt()
        out.top = if (firstRow) padding[1] else gap / 2
        out.bottom = if (lastRow) padding[3] else gap - gap / 2
    }
}
