/*
 * Shows a grid of wallpapers for one special collection, opened through start with the
 * collection's Wallpaper passed as a parcelable argument. The lazily read wallpaper feeds three
 * things: the header's image and title, the request's id and category in generateParams, and,
 * through params, the adapter and the grid's span count.
 */
package com.qz.wallpaper.module.wallpaper.special

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.module.wallpaper.WallPaperListFragment
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.qz.wallpaper.module.wallpaper.WallpaperAdapter
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import app.imageloader.ImageLoaderManager
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions

class WallpaperSpecialListFragment : WallPaperListFragment() {

    companion object {
        const val EXTRA_WALLPAPER = "extra_wallpaper"
        /**
         * The wallpaper is stored under EXTRA_WALLPAPER, the same key the lazy property reads, so
         * any other way of opening this fragment must use this key or wallpaper stays null.
         */
        fun start(context: Context, wallpaper: Wallpaper) {
            FragmentHolderActivity.startFragment(
                context,
                WallpaperSpecialListFragment::class.java,
                Bundle().apply { putParcelable(EXTRA_WALLPAPER, wallpaper) })
        }
    }

    /**
     * Read once, on first access; it is null when arguments are absent, and every use below goes
     * through safe calls, so the header loads a null url, the title is hidden and the id falls
     * back to an empty value.
     */
    private val wallpaper by lazy {
        arguments?.getParcelable<Wallpaper>(EXTRA_WALLPAPER)
    }

    override fun createHeaderView(): View? {
        val headerView = View.inflate(requireContext(), R.layout.header_wallpaper_special, null)
        // -1 is MATCH_PARENT; on a 1080 px wide screen the height is 1080 * 9 / 16 = 607 px, since
        // integer division drops the .5.
        headerView.findViewById<View>(android.R.id.icon).run {
            // Header image keeps a 16:9 ratio of the screen width
            layoutParams =
                LinearLayout.LayoutParams(-1, ScreenUtils.getScreenWidth() * 9 / 16)
            ImageLoaderManager.display(this, wallpaper?.thumbUrl)
        }
        val titleView = headerView.findViewById<TextView>(android.R.id.title)
        val title = wallpaper?.title
        // Both branches set visibility, so the result does not depend on the layout's default for
        // the title view.
        if (title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }
        return headerView
    }

    override fun createAdapter(): BaseQuickAdapter<Wallpaper, BaseViewHolder>? =
        WallpaperAdapter(requireContext(), params)

    /**
     * headerCount = 1 accounts for the single header built in createHeaderView; the span count
     * comes from params.
     */
    override fun recyclerViewOptions() =
        SmartRefreshRcvOptions(GridLayoutManager(context, params.spanCount))
            .withItemDecoration(GridDividerItemDecoration(headerCount = 1))

    /**
     * The request is sent with top_type "0" and the collection id as extra fields, and the
     * collection's category and true are passed on to WallPaperListParams.
     */
    override fun generateParams(): WallPaperListParams {
        val refs = HashMap<String, String>().apply {
            put("top_type", "0")
            put("id", wallpaper?.id ?: "")
        }
        return WallPaperListParams("wallpaper/default/index?name=specialinfo", 3,
            refs, wallpaper?.category, true)
    }
}
