/*
 * Pages through collected wallpapers. Each page is a new center-cropped ImageView that fills the
 * container and loads the wallpaper's url. The view itself is the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.qz.wallpaper.module.wallpaper.collect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.imageloader.ImageLoaderManager
import com.data.bmob.table.CollectWallpaper

/**
 * One full-screen image page per collected wallpaper.
 */
class CollectPreviewPagerAdapter(private val wallpapers: ArrayList<CollectWallpaper>) : PagerAdapter() {

    override fun getCount(): Int = wallpapers.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ImageLoaderManager.display(imageView, wallpapers[position].url)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
