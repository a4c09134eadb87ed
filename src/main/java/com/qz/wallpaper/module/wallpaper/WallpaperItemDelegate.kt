/*
 * Binds one row of a wallpaper list, either a thumbnail or an express ad, for an adapter that owns
 * the data list and calls convert for each row. A thumbnail row opens the preview screen with the
 * non-ad wallpapers in that list. Ad rows are filled through an ExpressAdDelegate whose refresh
 * callbacks are forwarded to block, so the owning adapter sets block to redraw rows. release and
 * preloadAd pass straight through to that delegate.
 */
package com.qz.wallpaper.module.wallpaper

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.express.ExpressAdDelegate
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import com.qz.wallpaper.module.wallpaper.preview.PhotoEntity
import com.qz.wallpaper.module.wallpaper.preview.PhotoPreviewEntity
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewActivity
import app.imageloader.ImageLoaderManager
import com.privibex.framework.imageloader.ImageLoaderOptions
import app.view.util.setOnClick as addClickListener

class WallpaperItemDelegate(context: Context, private val params: WallPaperListParams? = null) {

    /**
     * Receives the position reported by the ad delegate; while it is null, refresh requests from
     * the delegate are dropped.
     */
    var block:((Int)->Unit)? = null

    fun release(){
        adDelegate.release()
    }

    fun preloadAd(){
        adDelegate.preload()
    }

    //防止快速多次启动Activity
    private var  isRedirectTo = false

    //图片高度
    private val itemHeight = params?.itemHeight ?: 0

    private val adDelegate:ExpressAdDelegate = ExpressAdDelegate(context, block = {
        block?.invoke(it)
    })

    fun convert(data: List<Wallpaper>, helper: BaseViewHolder, item: Wallpaper) {
        val index = helper.adapterPosition
        val adContainer =  helper.getView<FrameLayout>(R.id.ad_container)
        val imageView =  helper.getView<ImageView>(android.R.id.icon)
        // Zero means params gave no height, so the layout's own height is kept.
        if (itemHeight != 0){
            imageView.layoutParams.height = itemHeight
        }
        if (item.type != -1){
            adContainer.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            ImageLoaderManager.load(ImageLoaderOptions.Builder(imageView, item.thumbUrl)
                    .setCrossFade(true)
                    .build())
            helper.itemView.addClickListener(1000) {
                // The flag is set while the preview list is built and cleared once launch returns.
                if (isRedirectTo) return@addClickListener
                isRedirectTo = true
                val context = it.context
                // The tapped item's url marks the current photo, and a null url becomes an empty
                // string.
                val params = PhotoPreviewEntity(currUrl = item.url ?: "",params = params)
                //从data加载数据预览图片
                val filter = data.filter { wallpaper -> wallpaper.type != -1 }
                // Wallpapers with a null or empty id are left out, so the preview list can be
                // shorter than the non-ad count.
                filter.forEach{ wallpaper ->
                    val wallpaperId = wallpaper.wallpaperId
                    if (!wallpaperId.isNullOrEmpty()) {
                        params.photoList.add(
                            PhotoEntity(wallpaper.url ?: "", wallpaper.title, id = wallpaperId, description = wallpaper.description)
                        )
                    }
                }
                // The last argument is true only when params is non-null with itemHeight 0; a null
                // params gives false.
                WallpaperPreviewActivity.launch(context, params, this@WallpaperItemDelegate.params?.itemHeight == 0)
                isRedirectTo = false
            }
        }else{
            adContainer.visibility = View.VISIBLE
            // Any earlier ad view is removed before the delivered one is added.
            adDelegate.show(index) {
                if (adContainer.childCount > 0) adContainer.removeAllViews()
                adContainer.addView(it)
            }
            // Drops a click listener left by a recycled thumbnail row, so tapping an ad row does
            // not open the preview.
            helper.itemView.setOnClickListener(null)
            imageView.visibility = View.GONE
        }
    }
}
