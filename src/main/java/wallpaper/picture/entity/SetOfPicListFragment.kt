/*
 * Shows the picture-set list as a pull-to-refresh page on BaseRefreshFragment, whose create hooks
 * supply SetOfPicAdapter for rows, SetOfPicListPresenter for data, and a vertical list with
 * dividers. Paging runs through the adapter's own load-more listener instead of the refresh
 * footer, and the finish and reset overrides turn that listener on and off.
 */
package wallpaper.picture.entity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.paging.ApiRequest
import app.paging.RecyclerConfig
import app.paging.RefreshOptions
import app.wallpaper.ui.BaseRefreshFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.setofpic.SetOfPicAdapter
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import ui.titlebar.TitleBarView

/**
 * 套图列表页面，使用通用 BaseRefreshFragment 下拉刷新
 */
class SetOfPicListFragment : BaseRefreshFragment<SetOfPicRespEntity, SetOfPicWrapper>() {

    override fun createAdapter(): BaseQuickAdapter<SetOfPicWrapper, BaseViewHolder>? {
        return SetOfPicAdapter(requireContext())
    }

    override fun createPresenter(): SmartRefreshContract.Presenter<SetOfPicRespEntity, SetOfPicWrapper> {
        return SetOfPicListPresenter(this)
    }

    override fun createRequestParams(): ApiRequest<SetOfPicRespEntity> {
        return ApiRequest()
    }

    override fun recyclerViewOptions(): RecyclerConfig {
        return RecyclerConfig(LinearLayoutManager(requireContext())).withBackgroundColor(android.R.color.white).withItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_item_decoration_f5f5f5_10dp))
            }
        )
    }

    /**
     * After the base reset, ends any pending adapter load-more and disables it until
     * finishLoadMore turns it back on.
     */
    override fun resetLoadMore() {
        super.resetLoadMore()
        adapter?.run {
            loadMoreComplete()
            setEnableLoadMore(false)
        }
    }

    /**
     * Keeps the no-more tip but hides the refresh layout's footer, because the adapter's load-more
     * set up in setupViews drives paging.
     */
    override fun createConfig(): RefreshOptions {
        return super.createConfig().withEnableNoMoreTip(true).withEnableFooter(false)
    }

    override fun setupViews() {
        super.setupViews()
        titleBar.setTitle("推荐")
        titleBar.setBackgroundColorRes(android.R.color.white)
        titleBar.titleBarLayout.setLeftBar(
            TitleBarView.Builder().withImageResource(0).withClickListener(View.OnClickListener {
                activity?.finish()
            })
        )
        // Binding failures are swallowed so the load-more setup below still runs.
        try {
            adapter?.bindToRecyclerView(recyclerView)
        } catch (e: Exception) {
        }
        adapter?.apply {
            // Load-more fires when three items remain before the end, and its listener hands off
            // to refreshDelegate with the refresh layout.
            setPreLoadNumber(3)
            setOnLoadMoreListener({
                refreshDelegate.loadMore(refreshLayout)
            }, recyclerView)
        }
    }

    /**
     * The first lazy load starts a refresh instead of waiting for a pull gesture.
     */
    override fun onLazyLoad(savedInstanceState: Bundle?) {
        refresh()
    }

    /**
     * Clears any pending load-more state once refreshed data arrives.
     */
    override fun finishRefresh(data: List<SetOfPicWrapper>) {
        super.finishRefresh(data)
        adapter?.loadMoreComplete()
    }

    /**
     * Re-enables adapter load-more after each page, undoing the disable in resetLoadMore.
     */
    override fun finishLoadMore(data: List<SetOfPicWrapper>) {
        super.finishLoadMore(data)
        adapter?.setEnableLoadMore(true)
    }

}
