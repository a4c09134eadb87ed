/*
 * Shows local wallpaper paths as a grid of image cells that open a full preview when tapped. Each
 * cell is a third of the screen width minus gaps, with a 16:9 portrait height. The image is loaded
 * through ImageLoaderManager with a cross-fade. When fromLive is false, a tap opens
 * LocalPreviewActivity with the tapped path and every path in the adapter. Otherwise it opens
 * LiveWallpaperLocalPreviewActivity with only the tapped path.
 */
package com.qz.wallpaper.module.wallpaper.local

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import app.imageloader.ImageLoaderManager
import com.privibex.framework.imageloader.ImageLoaderOptions

/**
 * 本地壁纸
 */
class LocalWallpaperAdapter(private val fromLive: Boolean = false) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wallpaper) {
    /**
     * Height-to-width ratio of 16/9, so cells are taller than wide.
     */
    private val heightScale = 1.7777777777778f
    private val gridSize: Int = calculateGridSize()

    override fun convert(helper: BaseViewHolder, item: String) {
        // Continuing the width example below, a width of 348 gives 348 × 1.7777… ≈ 618.7,
        // truncated to 618.
        val height = (gridSize * heightScale).toInt()
        helper.itemView.layoutParams = ViewGroup.LayoutParams(gridSize, height)
        val icon = helper.getView<ImageView>(android.R.id.icon)
        ImageLoaderManager.load(
            ImageLoaderOptions.Builder(
                icon,
                item
            ).setCrossFade(true)
                .build()
        )
        helper.itemView.setOnClickListener {
            if (!fromLive) {
                val params = LocalPreviewParams(path = item)
                // The preview pages through the whole grid, and LocalPreviewActivity finds the
                // tapped path's index in this list.
                params.list.addAll(data)
                LocalPreviewActivity.start(it.context, params)
            } else {
                LiveWallpaperLocalPreviewActivity.start(it.context, item)
            }
        }
    }

    private fun calculateGridSize(spanCount: Int = 3): Int {
        val screenWidth = ScreenUtils.getAppScreenWidth()
        // Width is shared by spanCount columns after spanCount + 1 gaps of 3dp. For example, a
        // 1080px screen at 3× density gives (1080 − 9 × 4) / 3 = 348.
        return (screenWidth - SizeUtils.dp2px(3f) * (spanCount + 1)) / spanCount
    }
}
