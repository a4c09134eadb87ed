// Stand-in for vlayout's DelegateAdapter: shows its sub-adapters' rows one after another in
// one RecyclerView, each sub-adapter's rows placed in VirtualLayoutManager's grid by its LayoutHelper.
package com.alibaba.android.vlayout

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNUSED_PARAMETER") // view types are always shared between the sub-adapters (hasConsistItemType)
class DelegateAdapter(private val lm: VirtualLayoutManager, hasConsistItemType: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // A sub-adapter; onCreateLayoutHelper() places its rows.
    abstract class Adapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        abstract fun onCreateLayoutHelper(): LayoutHelper
    }

    private var subs = listOf<Adapter<RecyclerView.ViewHolder>>()
    private var helpers = listOf<LayoutHelper>()
    private val owners = HashMap<Int, Adapter<RecyclerView.ViewHolder>>()

    @Suppress("UNCHECKED_CAST")
    fun setAdapters(adapters: List<Adapter<*>>) {
        subs = adapters.map { it as Adapter<RecyclerView.ViewHolder> }
        helpers = subs.map { it.onCreateLayoutHelper() }
        lm.spanCount = helpers.fold(1) { n, h -> var m = n; while (m % h.spans != 0) m += n; m }
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = helpers[find(position)].spanSize(position, lm.spanCount)
        }
        subs.forEach { it.registerAdapterDataObserver(Forward(it)) }
        notifyDataSetChanged()
    }

    // Index of the sub-adapter holding a global position; sets the helpers' ranges on the way.
    private fun find(position: Int): Int {
        var start = 0
        subs.forEachIndexed { i, sub ->
            helpers[i].start = start
            helpers[i].count = sub.itemCount
            start += helpers[i].count
            if (position < start) return i
        }
        return -1
    }

    private fun startOf(sub: Adapter<*>) = subs.takeWhile { it !== sub }.sumOf { it.itemCount }

    override fun getItemCount() = subs.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int {
        val i = find(position)
        return subs[i].getItemViewType(position - helpers[i].start).also { owners[it] = subs[i] }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = owners.getValue(viewType).onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val i = find(position)
        subs[i].onBindViewHolder(holder, position - helpers[i].start)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val i = find(position)
        subs[i].onBindViewHolder(holder, position - helpers[i].start, payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = recyclerView.addItemDecoration(spacing)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = recyclerView.removeItemDecoration(spacing)

    // The helpers' padding and gaps, and their background colour behind their rows.
    private val spacing = object : RecyclerView.ItemDecoration() {
        private val paint = Paint()
        private val bounds = Rect()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position < 0) return
            val helper = helpers[find(position)]
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            val row = { p: Int -> lm.spanSizeLookup.getSpanGroupIndex(p, lm.spanCount) }
            helper.offsets(outRect, lp.spanIndex, lp.spanSize, lm.spanCount, row(position) == row(helper.start),
                row(position) == row(helper.start + helper.count - 1))
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (index in 0 until parent.childCount) {
                val child = parent.getChildAt(index)
                val position = parent.getChildAdapterPosition(child)
                val color = if (position < 0) 0 else helpers[find(position)].background
                if (color == 0) continue
                parent.getDecoratedBoundsWithMargins(child, bounds)
                paint.color = color
                canvas.drawRect(bounds, paint)
            }
        }
    }

    // Hands a sub-adapter's changes on at its place in the joined list.
    private inner class Forward(private val sub: Adapter<*>) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(startOf(sub) + start, count)
        override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = notifyItemRangeChanged(startOf(sub) + start, count, payload)
        override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(startOf(sub) + start, count)
        override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(startOf(sub) + start, count)
        override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
    }
}
