/*
 * Shows wallpaper categories in a grid, where rows of type 0 are square category tiles and rows of
 * type -1 hold express ads that span the full row. A shared ExpressAdDelegate draws ads into each
 * ad row's container. It calls back with a position to redraw, or with -1 to redraw every visible
 * ad row. Tapping a tile records an analytics event and opens the sub-category screen with the
 * tile's id, its sub-classes and the portrait flag given to the constructor.
 */
package com.qz.wallpaper.module.wallpaper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.express.ExpressAdDelegate
import wallpaper.classify.WallPaperClassify
import com.umeng.analytics.MobclickAgent
import app.imageloader.ImageLoaderManager

class WallpaperClassifyAdapter(private val context: Context, private val portrait: Boolean = false)
    : BaseMultiItemQuickAdapter<WallPaperClassify, BaseViewHolder>(null) {

    /**
     * The callback gets the position of a row to refresh, and -1 asks for a refresh of every ad
     * row now on screen.
     */
    private val adDelegate:ExpressAdDelegate =
        ExpressAdDelegate(context, block = {
            if (it == -1) {
                val layoutManager = recyclerView?.layoutManager
                if (layoutManager is GridLayoutManager) {
                    // Walks the visible range and skips positions outside data, since the range
                    // can report -1 when nothing is laid out; only rows of type -1 are refreshed.
                    var fIndex = layoutManager.findFirstVisibleItemPosition()
                    val lIndex = layoutManager.findLastVisibleItemPosition()
                    while (fIndex <= lIndex) {
                        if (!(fIndex < 0 || fIndex >= data.size)) {
                            if (data[fIndex].type == -1) notifyItemChanged(fIndex)
                        }
                        fIndex++
                    }
                } else {
                    // Without a GridLayoutManager the visible range is not read, so every row is
                    // redrawn.
                    notifyDataSetChanged()
                }
            } else {
                notifyItemChanged(it)
            }
        })

    /**
     * Side length in pixels of each square tile, computed once at construction from the screen
     * width.
     */
    private val gridSize: Int

    init {
        addItemType(0, R.layout.item_wallpaper_classify)
        addItemType(-1, R.layout.item_express_ad_container)
        // Ad rows take the whole span count so they sit alone on a row, while tiles take one span
        // each.
        setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                val item = getItem(position)
                return if (item?.type == -1) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        })
        setHasStableIds(true)
        gridSize = calculateGridSize()
    }

    fun preload() {
        adDelegate.preload()
    }

    /**
     * Takes away spanCount + 1 gaps of 2dp, one at each edge and one between each pair of columns,
     * and splits the rest: a 1080px screen at density 3 gives (1080 - 6*4) / 3 = 352px.
     */
    private fun calculateGridSize(spanCount: Int = 3): Int {
        return (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(2f) * (spanCount + 1)) / spanCount
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperClassify) {
        val index = helper.adapterPosition
        when (helper.itemViewType) {
            -1 -> {
                val adContainer = helper.getView<FrameLayout>(R.id.ad_container)
                // The delegate hands back the ad view, and a view left from a recycled holder is
                // removed first so the container holds one ad.
                adDelegate.show(index) {
                    if (adContainer.childCount > 0) adContainer.removeAllViews()
                    adContainer.addView(it)
                }
                // Clears any tile click listener that a recycled holder may still carry.
                helper.itemView.setOnClickListener(null)
            }
            else -> {
                helper.setText(android.R.id.text1, item.className)

                // Forces the image frame to a gridSize square, whatever size the layout file gives
                // it.
                helper.getView<View>(android.R.id.widget_frame).layoutParams =
                    ViewGroup.LayoutParams(gridSize, gridSize)

                //加载分类图
                val imageView = helper.getView<ImageView>(android.R.id.icon)
                ImageLoaderManager.display(imageView, item.picUrl)
                helper.itemView.setOnClickListener {
                    // The event carries the category name, or an empty string when the name is
                    // null.
                    val hashMap = HashMap<String, String>()
                    hashMap["name"] = item.className ?: ""
                    MobclickAgent.onEvent(context, "wallpaper_classify", hashMap)
                    val context = it.context
                    WallpaperSubClassifyFragment.open(
                        context,
                        WallpaperSubClassifyFragment.SubClassifyParams(
                            item.classId,
                            item.subClassList,
                            portrait,
                            item.className
                        )
                    )
                }
            }
        }
    }
}
