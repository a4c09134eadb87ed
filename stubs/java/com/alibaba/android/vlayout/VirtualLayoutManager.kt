// Stand-in for vlayout's VirtualLayoutManager: a GridLayoutManager whose span count and span sizes the
// DelegateAdapter sets from its sub-adapters' layout helpers.
package com.alibaba.android.vlayout

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.extend.LayoutManagerCanScrollListener

class VirtualLayoutManager(context: Context) : GridLayoutManager(context, 1) {
    private var canScroll: LayoutManagerCanScrollListener? = null

    fun setLayoutManagerCanScrollListener(listener: LayoutManagerCanScrollListener) {
        canScroll = listener
    }

    override fun canScrollVertically() = super.canScrollVertically() && canScroll?.canScrollVertically() != false

    override fun canScrollHorizontally() = super.canScrollHorizontally() && canScroll?.canScrollHorizontally() != false
}
