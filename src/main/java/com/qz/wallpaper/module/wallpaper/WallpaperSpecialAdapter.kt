package com.qz.wallpaper.module.wallpaper

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import c.d.a.c.w0
import app.imageloader.ImageLoaderManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.express.ExpressAdDelegate
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import com.qz.wallpaper.module.wallpaper.special.WallpaperSpecialListFragment

/**
 * 壁纸专辑合集
 */
class WallpaperSpecialAdapter(context: Context) :
    BaseMultiItemQuickAdapter<Wallpaper, BaseViewHolder>(null) {

    // -1 刷新所有可见的广告条目，其他值刷新对应位置
    private val adDelegate: ExpressAdDelegate = ExpressAdDelegate(context) { position: Int ->
                if (position == -1) {
                    val layoutManager = recyclerView?.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                        for (i in firstVisiblePosition..lastVisiblePosition) {
                            // Visible positions can be -1 when nothing is laid out, and may lie
                            // past the data after it shrinks, so out-of-range indices are skipped.
                            if (i < 0 || i >= data.size) {
                                continue
                            }
                            // Only ad rows (type -1) are refreshed; content rows are left
                            // untouched.
                            if (data[i].type == -1) {
                                notifyItemChanged(i)
                            }
                        }
                    } else {
                        // Without a LinearLayoutManager the visible range is unknown, so every row
                        // is rebound.
                        notifyDataSetChanged()
                    }
                } else {
                    notifyItemChanged(position)
                }
            }

    /**
     * Each item's type must be 0 (content) or -1 (ad) to find a layout here.
     */
    init {
        addItemType(0, R.layout.item_wallpaper_special)
        addItemType(-1, R.layout.item_express_ad_container)
    }

    /**
     * Content rows use a 9:16 height; for example, 1080 * 9 / 16 gives 607 after integer division.
     */
    private val itemHeight = w0.f() * 9 / 16

    fun preload() {
        adDelegate.preload()
    }

    fun release() {
        adDelegate.release()
    }

    override fun convert(helper: BaseViewHolder, item: Wallpaper) {
        val position = helper.adapterPosition
        if (helper.getItemViewType() != -1) {
            helper.setText(android.R.id.text1, item.title)
                    .setText(android.R.id.text2, item.description)
            val container: FrameLayout = helper.getView(android.R.id.widget_frame)
            // The row fills the width at the fixed height.
            container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
            ImageLoaderManager.display(helper.getView(android.R.id.icon), item.cover)
            helper.itemView.setOnClickListener { v -> WallpaperSpecialListFragment.start(v.context, item) }
        } else {
            val container = helper.getView<FrameLayout>(R.id.ad_container)
            adDelegate.show(position, { v ->
                container?.run {
                    // A recycled ad row may still hold an earlier ad view, so it is cleared before
                    // the new one is added.
                    if (childCount > 0) {
                        removeAllViews()
                    }
                }
                container.addView(v)
            })
            helper.itemView.setOnClickListener(null)
        }
    }
}
