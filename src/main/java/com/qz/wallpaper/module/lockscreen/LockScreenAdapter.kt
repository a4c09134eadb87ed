/*
 * Binds each PhotoEntity into the item's icon ImageView. convert looks up a cache file keyed by
 * the item's url and loads it with Glide when it exists; otherwise it passes the separate imageUrl
 * field to ImageLoaderManager.
 */
package com.qz.wallpaper.module.lockscreen

import android.widget.ImageView
import app.imageloader.ImageLoaderManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.preview.PhotoEntity
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewPresenter

/**
 * Shows lock screen wallpapers, preferring the locally cached file over the remote image.
 */
class LockScreenAdapter : BaseQuickAdapter<PhotoEntity,BaseViewHolder> (R.layout.item_screen_lock_wallpaper){
    override fun convert(helper: BaseViewHolder, item: PhotoEntity) {
        val imageView = helper.getView<ImageView>(android.R.id.icon)
        val cache = WallpaperPreviewPresenter.getCacheFile(item.url)
        // A missing cache file becomes null, so the elvis branch below falls back to the remote
        // imageUrl.
        val file = if (cache.exists()) cache else null
        file?.let {
            // A Glide failure is only logged and does not fall back, because the let block still
            // yields a non-null value.
            try {
                Glide.with(imageView.context).load(file).into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }?:let {
            ImageLoaderManager.display(
                imageView,item.imageUrl
            )
        }
    }
}
