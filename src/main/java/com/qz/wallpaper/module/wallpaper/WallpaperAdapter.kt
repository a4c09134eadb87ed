/*
 * Binds each wallpaper row by handing it, with the whole data list, to WallpaperItemDelegate. Rows
 * of type -1 get the full grid width. The delegate asks for redraws through block. release, reload
 * and onFirstLoad pass straight to it, and the last two both preload ads.
 */
package com.qz.wallpaper.module.wallpaper

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper

/**
 * Wallpaper grid adapter: rows are bound by WallpaperItemDelegate; ad rows (type -1) span the row.
 */
class WallpaperAdapter(context: Context, params: WallPaperListParams?) :
    BaseQuickAdapter<Wallpaper, BaseViewHolder>(R.layout.item_index_wallpaper) {

    private val delegate = WallpaperItemDelegate(context, params)

    init {
        // -1 redraws the visible ad rows; any other value redraws that position.
        delegate.block = { position ->
            if (position == -1) {
                (recyclerView?.layoutManager as? GridLayoutManager)?.let { manager ->
                    for (i in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()) {
                        // The visible range can be -1 when nothing is laid out, so positions
                        // outside data are skipped. Without a GridLayoutManager everything is
                        // redrawn.
                        if (i in 0 until data.size && data[i].type == -1) notifyItemChanged(i)
                    }
                } ?: notifyDataSetChanged()
            } else {
                notifyItemChanged(position)
            }
        }
        setSpanSizeLookup(object : SpanSizeLookup {
            // For example, in a 3-column grid an ad row takes all 3 spans, and every other row
            // takes 1.
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int =
                if (getItem(position)?.type == -1) gridLayoutManager.spanCount else 1
        })
    }

    override fun convert(helper: BaseViewHolder, item: Wallpaper) {
        delegate.convert(data, helper, item)
    }

    fun release() = delegate.release()

    fun reload() = delegate.preloadAd()

    fun onFirstLoad() = delegate.preloadAd()
}
