/*
 * Shows live wallpapers in a three-column grid that refreshes and pages through
 * LiveWallpaperRequestPresenter. Every page passes through
 * AdStrategyHelper.rebuildLiveExpressAdList before reaching the base list. Paging is driven by the
 * adapter's load-more listener, so the fragment must end the adapter's loading state after each
 * append and turn load-more off once no more data is reported.
 */
package wallpaper.live

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.paging.ApiRequest
import app.paging.RecyclerConfig
import app.paging.RefreshOptions
import app.wallpaper.ui.BaseRefreshFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.common.AdStrategyHelper
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperAdapter
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import ui.titlebar.TitleBarView

class LiveWallpaperListFragment : BaseRefreshFragment<LiveWallpaperList, LiveWallpaperEntity>() {

    override fun createPresenter(): SmartRefreshContract.Presenter<LiveWallpaperList, LiveWallpaperEntity> {
        return LiveWallpaperRequestPresenter(this)
    }

    override fun createRequestParams(): ApiRequest<LiveWallpaperList> {
        return ApiRequest()
    }

    override fun createAdapter(): BaseQuickAdapter<LiveWallpaperEntity, BaseViewHolder>? {
        return LiveWallpaperAdapter(requireContext())
    }

    /**
     * Three items per row; for example, each full page of 18 results fills six rows before any ad
     * items are mixed in.
     */
    override fun recyclerViewOptions(): RecyclerConfig {
        return RecyclerConfig(GridLayoutManager(context, 3))
                .withItemDecoration(GridDividerItemDecoration())
    }

    /**
     * Load-more is disabled here so the adapter's listener stops asking for pages after the
     * presenter reports the last one.
     */
    override fun showNoMoreData() {
        super.showNoMoreData()
        adapter()?.let {
            it.loadMoreComplete()
            it.setEnableLoadMore(false)
        }
    }

    override fun createConfig(): RefreshOptions {
        return super.createConfig().withEnableNoMoreTip(true)
    }

    override fun setupViews() {
        super.setupViews()
        titleBar().let {
            it.setTitle("动态壁纸")
            it.setBackgroundColorRes(android.R.color.white)
            it.titleBarLayout.setLeftBar(TitleBarView.Builder().withImageResource(0).withClickListener(View.OnClickListener { }))
        }

        try {
            adapter()?.bindToRecyclerView(recyclerView())
        } catch (e: Exception) {
            // a failed binding is ignored
        }

        //RecyclerView loadmore逻辑
        adapter()?.let { adapter ->
            adapter.setPreLoadNumber(3)
            // With a preload number of 3, this fires when the list scrolls within three items of
            // its end. It goes through the refresh delegate, which ends up in the presenter's
            // loadMoreData.
            adapter.setOnLoadMoreListener({
                refreshDelegate().loadMore(refreshLayout())
            }, recyclerView())
        }

        recyclerView()?.let {
            //设置缓存数量
            it.setItemViewCacheSize(9)
            it.isDrawingCacheEnabled = true
        }
    }

    /**
     * Ending the adapter's loading state after the append lets the next load-more fire; setData
     * skips this step because a refresh starts from scratch.
     */
    override fun appendData(data: List<LiveWallpaperEntity>) {
        super.appendData(AdStrategyHelper.rebuildLiveExpressAdList(data))
        adapter()?.loadMoreComplete()
    }

    override fun setData(data: List<LiveWallpaperEntity>) {
        super.setData(AdStrategyHelper.rebuildLiveExpressAdList(data))
    }

    /**
     * The first load runs only on the lazy-load callback, and the adapter preloads ads alongside
     * it.
     */
    override fun onLazyLoad(savedInstanceState: Bundle?) {
        autoRefresh()
        (adapter() as? LiveWallpaperAdapter)?.preloadAd()
    }
}
