/*
 * Pages through local image paths. Each page is a center-cropped ImageView that loads the file,
 * with the view itself as the page key. remove edits the list passed in, so the caller's list
 * shrinks too.
 */
package com.qz.wallpaper.module.wallpaper.local

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.imageloader.ImageLoaderManager

/**
 * One full-screen image page per local file path; remove drops a path and its page.
 */
class LocalPreviewPagerAdapter(val paths: MutableList<String>) : PagerAdapter() {

    /**
     * Only the first equal path is removed. An unknown path changes nothing but still rebuilds
     * every page.
     */
    fun remove(path: String) {
        paths.remove(path)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = paths.size

    // Pages are rebuilt after a removal.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ImageLoaderManager.display(imageView, paths[position])
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
