/*
 * Shows wrapped items in a grid, each either as an icon-and-title cell or, when its index is -1,
 * as a full-width cell holding an express ad view. The init block gives ad rows the whole span
 * count. A lazily built ExpressAdDelegate supplies ad views to convert() and calls back with a
 * position to redraw, or -1 to redraw the visible ad rows. Clicks on ordinary cells go to the
 * optional itemClickListener, and release() is passed on to the delegate.
 */
package com.qz.wallpaper.module.sylario

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.express.ExpressAdDelegate
import app.imageloader.ImageLoaderManager
import com.privibex.framework.imageloader.ImageLoaderOptions

class SylarioAdapter<Data, T : SylarioDataWrapper<Data>>(private val context: Context, private val itemClickListener: ((item:T)->Unit)? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_sylario) {

    init {
        // Ad items (index == -1) span the whole row
        setSpanSizeLookup { gridLayoutManager, position ->
            val item = getItem(position)
            // A null item is treated as index 0, so it takes one span; with a span count of 3 an
            // ad row returns 3 and every other row returns 1.
            if ((item?.index ?: 0) == -1) {
                gridLayoutManager.spanCount
            } else {
                1
            }
        }
        setHasStableIds(true)
    }

    private val adDelegate by lazy {
        // The callback receives an adapter position to redraw, or -1 when no single row is meant.
        ExpressAdDelegate(context) {
            if (it == -1) {
                // No single position given: refresh the visible ad items, or everything without a grid
                val glm = recyclerView?.layoutManager as? GridLayoutManager
                if (glm != null) {
                    val start = glm.findFirstVisibleItemPosition()
                    val end = glm.findLastVisibleItemPosition()
                    for (index in start..end) {
                        // The visible-position lookups return -1 when nothing is laid out, so the
                        // range can be -1..-1; the bounds check skips that and any index past the
                        // data.
                        if (index >= 0 && index < data.size && data[index].index == -1) {
                            notifyItemChanged(index)
                        }
                    }
                }
                else {
                    notifyDataSetChanged()
                }
            }
            else {
                notifyItemChanged(it)
            }
        }
    }

    /**
     * Set only while the listener runs, so a click that arrives during that call is dropped; it is
     * reset right after, so later clicks go through.
     */
    private var isRedirectTo = false


    /**
     * One delegate serves every ad row, so this releases the ad state of the whole list.
     */
    fun release(){
        adDelegate.release()
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // The delegate keys each ad on this position, and its callback later hands the same number
        // to notifyItemChanged.
        val position = helper.adapterPosition
        val adContainerVg = helper.getView<FrameLayout>(R.id.ad_container)
        val iconIv = helper.getView<ImageView>(android.R.id.icon)
        val titleTxv = helper.getView<TextView>(android.R.id.title)
        // Both branches set all three views' visibility and the click listener, because a recycled
        // holder may last have shown the other kind of item.
        if (item.index != -1) {
            adContainerVg.visibility = View.GONE
            iconIv.visibility = View.VISIBLE
            titleTxv.text = item.title
            titleTxv.visibility = if (TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE
            ImageLoaderManager.load(
                ImageLoaderOptions.Builder(iconIv, item.url)
                    .setCrossFade(true)
                    .build()
            )
            helper.itemView.setOnClickListener {
                if (!isRedirectTo) {
                    isRedirectTo = true
                    itemClickListener?.invoke(item)
                    isRedirectTo = false
                }
            }
        }
        else {
            // The block receives the ad view for this position and places it in the container.
            adDelegate.show(position) {
                // A rebound or recycled holder may still hold an earlier ad view, and this ad view
                // may still sit in another holder's container.
                adContainerVg.removeAllViews()
                (it.parent as? ViewGroup)?.removeView(it)
                adContainerVg.addView(it)
            }
            adContainerVg.visibility= View.VISIBLE
            iconIv.visibility = View.GONE
            titleTxv.visibility = View.GONE
            // Ad cells must not keep the click listener a recycled holder got from an ordinary
            // item.
            helper.itemView.setOnClickListener(null)
        }
    }
}
