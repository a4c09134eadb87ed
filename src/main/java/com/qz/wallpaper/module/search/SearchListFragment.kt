/*
 * Shows wallpaper search results as a paged grid, driven by the PageRefreshFragment refresh and
 * load-more flow. A lazily built RequestApi and a WallPaperListParams object both hold the search
 * term. onSearchTextChanged writes the term into both and refreshes once the fragment is attached.
 * Every page of results passes through AdStrategyHelper.rebuildExpressAdList before the base class
 * receives it.
 */
package com.qz.wallpaper.module.search

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.common.AdStrategyHelper
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.common.PageRefreshFragment
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.qz.wallpaper.module.wallpaper.WallpaperAdapter
import com.qz.wallpaper.module.wallpaper.entity.WallPaperRespEntity
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions

open class SearchListFragment : PageRefreshFragment<WallPaperRespEntity, Wallpaper>() {

    companion object {
        fun newInstance(): SearchListFragment {
            return SearchListFragment()
        }
    }

    /**
     * The adapter and the grid layout manager both read this object, so its span count also sets
     * the number of grid columns.
     */
    private val params: WallPaperListParams =
        WallPaperListParams("wallpaper/default/search", 3)

    override fun createRequestParams(): RequestApi<WallPaperRespEntity> {
        return requestParams
    }

    override fun createAdapter(): BaseQuickAdapter<Wallpaper, BaseViewHolder>? {
        return WallpaperAdapter(requireContext(), params)
    }

    override fun recyclerViewOptions(): SmartRefreshRcvOptions {
        val manager = GridLayoutManager(context, params.spanCount)
        return SmartRefreshRcvOptions(manager).withItemDecoration(GridDividerItemDecoration())
    }

    override fun smartRefreshOptions(): SmartRefreshOptions {
        return super.smartRefreshOptions().withEnableFooter(true)
            .withEnableNoMoreTip(true)
    }

    /**
     * Refreshed pages and appended pages go through the same ad rebuild, so both kinds of list get
     * the same treatment.
     */
    override fun finishLoadMore(data: List<Wallpaper>) {
        super.finishLoadMore(AdStrategyHelper.rebuildExpressAdList(data))
    }

    override fun finishRefresh(data: List<Wallpaper>) {
        super.finishRefresh(AdStrategyHelper.rebuildExpressAdList(data))
    }

    override fun setupViews() {
        super.setupViews()
        // Any exception from binding is swallowed, so setupViews always completes.
        try {
            (adapter as? BaseQuickAdapter<Wallpaper, com.chad.library.adapter.base.BaseViewHolder>)?.bindToRecyclerView(
                recyclerView
            )
        } catch (ex: Exception) {
        }
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        super.onLazyLoad(savedInstanceState)
        refresh()
        (adapter as? WallpaperAdapter)?.onFirstLoad()
    }

    /**
     * Being lazy, one instance is both returned by createRequestParams and updated by
     * onSearchTextChanged, so later searches reach the same request.
     */
    private val requestParams: RequestApi<WallPaperRespEntity> by lazy {
        RequestApi<WallPaperRespEntity>().jsonRequest("wallpaper/default/search")
            .withWrapperClass(WallPaperRespEntity::class.java)
    }

    fun onSearchTextChanged(s: String?) {
        // The search text is kept both in the list params and in the request
        if (!s.isNullOrEmpty()) {
            params.queryParams.put("s", s)
            requestParams.addRequestParam("s", s)
        }
        // Before the fragment is added, the term is only stored, and the onLazyLoad refresh uses
        // it later.
        if (isAdded) {
            refresh()
        }
    }
}
