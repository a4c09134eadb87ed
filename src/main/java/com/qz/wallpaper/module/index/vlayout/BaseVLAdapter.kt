/*
 * Lets a vlayout DelegateAdapter host one list-backed section: subclasses give a row layout and
 * convert(), and the helper passed in decides how the rows are arranged. addData and setNewData
 * change the owned list and send the matching notification.
 */
package com.qz.wallpaper.module.index.vlayout

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A vlayout sub-adapter of one item layout over a list; its rows are placed by onCreateLayoutHelper().
 */
abstract class BaseVLAdapter<T>(
    data: MutableList<T>? = null,
    private val layoutResId: Int = 0,
    private val layoutHelper: LayoutHelper = LinearLayoutHelper()
) : DelegateAdapter.Adapter<BaseViewHolder>() {

    /**
     * A null argument gives a fresh empty list, so data is never null.
     */
    val data = data ?: mutableListOf()

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemCount() = data.size

    // One view type per adapter class, so the shared pool keeps their views apart.
    override fun getItemViewType(position: Int) = javaClass.hashCode()

    /**
     * Ids come from the item's hashCode, so equal items share an id; out-of-range positions give
     * -1.
     */
    override fun getItemId(position: Int) = data.getOrNull(position)?.hashCode()?.toLong() ?: -1L

    fun addData(newData: Collection<T>) {
        data.addAll(newData)
        // Example: 5 items plus 3 new ones reports 3 items inserted from position 5.
        notifyItemRangeInserted(data.size - newData.size, newData.size)
    }

    fun setNewData(list: List<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    abstract fun convert(holder: BaseViewHolder, item: T?, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, data.getOrNull(position), position)
    }
}
