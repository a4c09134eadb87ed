// Stand-in for vlayout's LayoutManagerCanScrollListener.
package com.alibaba.android.vlayout.extend

interface LayoutManagerCanScrollListener {
    fun canScrollVertically(): Boolean

    fun canScrollHorizontally(): Boolean
}
