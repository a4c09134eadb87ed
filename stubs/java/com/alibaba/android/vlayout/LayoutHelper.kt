// Stand-in for vlayout's LayoutHelper: how one sub-adapter's rows sit in VirtualLayoutManager's grid
// (span share per row, spacing, background), over the range the DelegateAdapter gives it.
package com.alibaba.android.vlayout

import android.graphics.Rect

abstract class LayoutHelper {
    internal var start = 0
    internal var count = 0
    internal open val spans get() = 1
    internal open val background get() = 0

    // Spans of `total` a row takes: a full row unless a grid says otherwise.
    internal open fun spanSize(position: Int, total: Int) = total

    fun getItemCount() = count

    internal open fun offsets(out: Rect, spanIndex: Int, spanSize: Int, total: Int, firstRow: Boolean, lastRow: Boolean) {}
}
