/*
 * Feeds a grid of live wallpapers where some items are ad slots, marked by position == -1. An ad
 * slot spans the whole row and shows an express ad; every other item shows its thumbnail and opens
 * a preview of all items that have a video URL. The ad delegate renders ads into ad slots and
 * calls back with a position to refresh, or -1 to refresh every visible ad slot. Callers preload
 * ads with preloadAd and must call release when the list is done.
 */
package com.qz.wallpaper.module.wallpaper.live

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.imageloader.ImageLoaderManager
import app.view.util.setOnClick as onSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.express.ExpressAdDelegate
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.imageloader.ImageLoaderOptions

class LiveWallpaperAdapter(private val context: Context): BaseQuickAdapter<LiveWallpaperEntity, BaseViewHolder>(R.layout.item_index_wallpaper) {

    /**
     * Guards against starting the preview twice while a click is being handled; it is set and
     * cleared within the same click.
     */
    private var isRedirectTo: Boolean = false

    private val adDelegate by lazy {
        ExpressAdDelegate(context) {
            // Example: if positions 4 to 9 are visible and only 6 is an ad slot, only item 6 is
            // redrawn. A first visible position of -1 is skipped by the bounds check.
            if (it == -1) {
                // Refresh only the visible ad slots, or everything without a grid layout
                (recyclerView?.layoutManager as? GridLayoutManager)?.let { manager ->
                    val first = manager.findFirstVisibleItemPosition()
                    val last = manager.findLastVisibleItemPosition()
                    for (position in first..last) {
                        if (position in 0 until data.size && data[position].position == -1) {
                            notifyItemChanged(position)
                        }
                    }
                } ?: kotlin.run {
                    notifyDataSetChanged()
                }
            } else {
                notifyItemChanged(it)
            }
        }
    }

    init {
        setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                // Ad items (-1) take the full row
                return if (getItem(position)?.position == -1) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }

        })
        setHasStableIds(true)
    }

    fun release() {
        adDelegate.release()
    }

    fun preloadAd() {
        adDelegate.preload()
    }

    override fun convert(helper: BaseViewHolder, item: LiveWallpaperEntity) {
        // The adapter position is used as the ad delegate's key for this slot, and the delegate's
        // callback refreshes by that same position.
        val currentPosition = helper.adapterPosition
        val adContainer = helper.getView<FrameLayout>(R.id.ad_container)
        val imageView = helper.getView<ImageView>(android.R.id.icon)

        // Each branch sets both views' visibility, because a recycled holder may last have shown
        // the other kind of item.
        if (item.position != -1) {
            adContainer.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            ImageLoaderManager.load(ImageLoaderOptions.Builder(imageView, item.thumb)
                .setCrossFade(true)
                .build())
            helper.itemView.onSingleClick(1_000) {
                if (!isRedirectTo) {
                    isRedirectTo = true
                    // Ad slots and items without a video URL are left out, so the preview only
                    // receives playable wallpapers. If none remain, no preview starts, but the
                    // analytics event is still sent.
                    val livePapers = data.filter { (it.position != -1) && !TextUtils.isEmpty(it.getVideoUrl()) }
                    if (livePapers.isNotEmpty()) {
                        LiveWallpaperPreviewActivity.start(
                            it.context,
                            livePapers as ArrayList<LiveWallpaperEntity>,
                            item.getVideoUrl()
                        )
                    }
                    MobclickAgent.onEvent(context, "live_wallpaper_detail")
                    isRedirectTo = false
                }
            }
        } else {
            adDelegate.show(currentPosition) {
                // A recycled holder may still hold an earlier ad, so it is cleared before the new
                // ad view is added.
                if (adContainer.childCount > 0) {
                    adContainer.removeAllViews()
                }
                adContainer.addView(it)
            }
            // Clears any click listener left from when this holder showed a wallpaper, so tapping
            // an ad does not open the preview.
            helper.itemView.setOnClickListener(null)
            imageView.visibility = View.GONE
            adContainer.visibility = View.VISIBLE
        }
    }
}
