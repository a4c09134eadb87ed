/*
 * Shows a paged wallpaper list loaded from the special-index JSON endpoint, with ad rows added to
 * every page. Both refresh and load-more results pass through fillAdData before they reach the
 * base class. Because the footer is disabled, the adapter's own load-more listener drives paging.
 * The showAd flag is read once when the fragment is built and is true when no config exists.
 * Loading and the adapter's preload start on lazy load, and onDestroy releases the adapter.
 */
package wallpaper.special.ui

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import api.ConfigHelper
import app.wallpaper.ui.ExtraKeys
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshOptions
import com.qz.wallpaper.common.PageRefreshFragment
import com.qz.wallpaper.module.wallpaper.WallpaperSpecialAdapter
import com.qz.wallpaper.module.wallpaper.entity.WallPaperRespEntity
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper

class WallpaperSpecialFragment : PageRefreshFragment<WallPaperRespEntity, Wallpaper>() {

    private val showAd = ConfigHelper.getConfig()?.isShowAd ?: true

    companion object {
        /**
         * A null title is stored as null, so setupViews leaves the title bar untouched.
         */
        fun createArguments(
            title: String? = null
        ): Bundle {
            return Bundle().apply {
                putString(ExtraKeys.KEY_TITLE, title)
            }
        }
        fun newInstance(
            title: String? = null
        ): WallpaperSpecialFragment {
            return WallpaperSpecialFragment().apply {
                arguments = createArguments(title)
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<Wallpaper, BaseViewHolder>? {
        return WallpaperSpecialAdapter(requireContext())
    }

    override fun createRequestParams(): RequestApi<WallPaperRespEntity> {
        return RequestApi<WallPaperRespEntity>()
            .jsonRequest("wallpaper/default/index?name=special")
            .withWrapperClass(WallPaperRespEntity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adapter is WallpaperSpecialAdapter) {
            (adapter as? WallpaperSpecialAdapter)?.release()
        }
    }

    override fun recyclerViewOptions(): SmartRefreshRcvOptions {
        return super.recyclerViewOptions()
            .withBackgroundColor(android.R.color.white)
            .withEnabled(false)
    }

    /**
     * Turns off the adapter's load-more as well, so its listener stops asking refreshDelegate for
     * pages.
     */
    override fun noMoreData() {
        super.noMoreData()
        adapter?.apply {
            loadMoreComplete()
            setEnableLoadMore(false)
        }
    }

    override fun smartRefreshOptions(): SmartRefreshOptions {
        return super.smartRefreshOptions()
            .withEnableNoMoreTip(true)
            .withEnableFooter(false)
    }

    // An ad row (position -1, the adapter's ad type) follows every second item and the last one
    private fun fillAdData(list: List<Wallpaper>): MutableList<Wallpaper> {
        val result = mutableListOf<Wallpaper>()
        list.forEachIndexed { index, item ->
            val realIndex = index + 1
            result.add(item)
            if (showAd) {
                // Each page is filled on its own, so pairing restarts per page; with three items:
                // index 1 (realIndex 2) and index 2 (last) get ads, giving item, item, ad, item,
                // ad.
                val isNeedAd = realIndex % 2 == 0 || index == list.size - 1
                if (isNeedAd) {
                    result.add(Wallpaper(position = -1))
                }
            }
        }
        return result
    }

    override fun setupViews() {
        super.setupViews()
        arguments?.getString(ExtraKeys.KEY_TITLE)?.let {
            titleBar.setTitle(it)
            titleBar.titleBarLayout.setTitleBarBgColor(resources.getColor(android.R.color.white))
        }
        // Any exception from binding is discarded so the load-more wiring below still runs.
        try {
            adapter?.bindToRecyclerView(recyclerView)
        } catch (e: Exception) {
        }
        adapter?.apply {
            // The adapter requests the next page once scrolling comes within three items of the
            // end.
            setPreLoadNumber(3)
            setOnLoadMoreListener({
                refreshDelegate.loadMore(refreshLayout)
            }, recyclerView)
        }
    }

    override fun finishLoadMore(data: List<Wallpaper>) {
        // Ad rows are inserted before the base class appends the page; then the adapter's loading
        // state is reset so the next load-more can fire.
        super.finishLoadMore(fillAdData(data))
        adapter?.loadMoreComplete()
    }

    override fun finishRefresh(data: List<Wallpaper>) {
        super.finishRefresh(fillAdData(data))
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        super.onLazyLoad(savedInstanceState)
        // The adapter's preload runs right after the first data request.
        loadData()
        (adapter as? WallpaperSpecialAdapter)?.preload()
    }

    override fun translucentFull(): Boolean {
        return true
    }
}
