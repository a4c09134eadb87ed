package com.qz.wallpaper.module.index.vlayout

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.qz.wallpaper.module.wallpaper.WallpaperItemDelegate
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import c.d.a.c.a1

class IndexWallpaperAdapter(
    context: Context, lm: RecyclerView.LayoutManager?,
    params: WallPaperListParams
) : BaseVLAdapter<Wallpaper>(
    layoutResId = R.layout.item_index_wallpaper
) {
    private val wallpaperItemDelegate: WallpaperItemDelegate
    private val gridLayoutHelper: GridLayoutHelper
    private var loading: Boolean = false
    private var preloadNumber = 1
    private var requestLoadMoreListener: BaseQuickAdapter.RequestLoadMoreListener? = null

    init {
        wallpaperItemDelegate = WallpaperItemDelegate(context, params)
        wallpaperItemDelegate.block = {
            // -1 means refresh ads; any other value is a single position to redraw.
            if (it == -1) {
                //广告的时候 更新所有的广告
                if (lm is VirtualLayoutManager) {
                    var start = lm.findFirstVisibleItemPosition()
                    val end = lm.findLastVisibleItemPosition()
                    // Visible positions can be negative or past the data, so each is
                    // bounds-checked; only rows with itemType -1 are redrawn.
                    while (start <= end) {
                        if (start >= 0 && start < data.size && data[start].itemType() == -1) notifyItemChanged(start)
                        if (start == end) break
                        start++
                    }
                } else {
                    // Without a VirtualLayoutManager the visible range is unknown, so everything
                    // is redrawn.
                    notifyDataSetChanged()
                }
            } else {
                notifyItemChanged(it)
            }
        }

        setHasStableIds(true)
        wallpaperItemDelegate.preloadAd()
        gridLayoutHelper = GridLayoutHelper(3)
        val dp2 = a1.a(2f)
        gridLayoutHelper.run {
            setPadding(dp2, dp2, dp2, dp2)
            setGap(dp2)
            setBgColor(Color.WHITE)
            setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The position is global to the layout manager. With startPosition 5, position
                    // 7 reads data[2]. Ads span the full three columns.
                    return when (data[position - startPosition].itemType()) {
                        -1 -> 3
                        else -> 1
                    }
                }

            })
        }
    }

    override fun getItemCount() = data.size

    override fun onCreateLayoutHelper(): LayoutHelper = gridLayoutHelper

    override fun convert(holder: BaseViewHolder, item: Wallpaper?, position: Int) {
        item ?: return
        wallpaperItemDelegate.convert(data, holder, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        autoLoadMore(position)
        super.onBindViewHolder(holder, position)
    }

    fun onLoadMoreCompleted() {
        // Without a listener or data, the loading flag is left unchanged.
        if (getLoadMoreViewCount() == 0) {
            return
        }
        loading = false
    }

    private fun getLoadMoreViewCount(): Int {
        if (requestLoadMoreListener == null) {
            return 0
        }
        if (data.size == 0) {
            return 0
        }
        return 1
    }

    private fun autoLoadMore(position: Int = 0) {
        if (getLoadMoreViewCount() == 0) {
            return
        }
        // Loading starts only within the last preloadNumber items. With 30 items and preloadNumber
        // 3, positions 27 to 29 trigger it.
        if (position < itemCount - preloadNumber) {
            return
        }
        // Blocks repeat requests until onLoadMoreCompleted clears the flag.
        if (loading) {
            return
        }
        loading = true
        requestLoadMoreListener?.onLoadMoreRequested()
    }

    fun setLoadMoreListener(listener: BaseQuickAdapter.RequestLoadMoreListener) {
        requestLoadMoreListener = listener
    }

    fun setPreloadNumber(preLoadNumber: Int) {
        // Values of 1 or less are ignored, so the threshold stays at least 1.
        if (preLoadNumber > 1) {
            preloadNumber = preLoadNumber
        }
    }
}
