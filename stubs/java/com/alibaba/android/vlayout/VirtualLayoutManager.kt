// Stand-in for vlayout's VirtualLayoutManager: a GridLayoutManager whose span count and span sizes the
// DelegateAdapter (c.a.a.b.c_2) sets from its sub-adapters' layout helpers.
package com.alibaba.android.vlayout

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import c.a.a.b.o.b_2

class VirtualLayoutManager(context: Context) : GridLayoutManager(context, 1) {
    private var canScroll: b_2? = null

    fun setLayoutManagerCanScrollListener(listener: b_2) {
        canScroll = listener
    }

    override fun canScrollVertically() = super.canScrollVertically() && canScroll?.a() != false

    override fun canScrollHorizontally() = super.canScrollHorizontally() && canScroll?.b() != false
}
