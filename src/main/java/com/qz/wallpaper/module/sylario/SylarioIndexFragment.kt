/*
 * Lists DoutuCategory entries as a three-column grid with paging and pull-to-refresh, built on
 * PageRefreshFragment. The base class builds the page from the hooks here: the adapter, a
 * PagedRequestPresenter, the request parameters and the refresh and list options. The first load
 * waits for onLazyLoad. Tapping a category logs an analytics event and opens SylarioListFragment
 * with that category's objectId and title.
 */
package com.qz.wallpaper.module.sylario

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.data.bmob.table.DoutuCategory
import com.qz.wallpaper.R
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.common.PageRefreshFragment
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import com.privibex.framework.uikit.smartrefresh.SmartRefreshOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions

class SylarioIndexFragment : PageRefreshFragment<SylarioCategoryRespEntity<DoutuCategory, SylarioCategoryWrapper>, SylarioCategoryWrapper>() {

    override fun setupViews() {
        super.setupViews()
        titleBar.setTitle("斗图表情")
        titleBar.setBackgroundColorRes(android.R.color.white)
        // Binding gives the adapter its recyclerView reference, which SylarioAdapter's ad refresh
        // reads to find the grid layout manager; any exception from the bind is ignored.
        try {
            (adapter as? BaseQuickAdapter<*, *>)?.bindToRecyclerView(recyclerView)
        } catch (ignored: Exception) {
        }
    }

    override fun createAdapter(): BaseQuickAdapter<SylarioCategoryWrapper, BaseViewHolder>? {
        return SylarioAdapter<DoutuCategory, SylarioCategoryWrapper>(requireContext(), {
            MobclickAgent.onEvent(requireContext(), "sylario_index_click")
            SylarioListFragment.launch(requireContext(), it.objectId, it.title)
        })
    }

    override fun createPresenter(): SmartRefreshContract.Presenter<SylarioCategoryRespEntity<DoutuCategory, SylarioCategoryWrapper>, SylarioCategoryWrapper> {
        return PagedRequestPresenter(this)
    }

    override fun createRequestParams(): RequestApi<SylarioCategoryRespEntity<DoutuCategory, SylarioCategoryWrapper>> {
        // The parameters are left empty; the request itself is made by the presenter.
        return RequestApi()
    }

    override fun recyclerViewOptions(): SmartRefreshRcvOptions {
        // The span count of 3 set here is what SylarioAdapter returns for ad rows so they fill a
        // whole row.
        return SmartRefreshRcvOptions(GridLayoutManager(context, 3))
            .withBackgroundColor(R.color.color_f5f5f5)
            .withItemDecoration(GridDividerItemDecoration())
    }

    override fun smartRefreshOptions(): SmartRefreshOptions {
        // Shows a tip when paging reaches the last page.
        return super.smartRefreshOptions().withEnableNoMoreTip(true)
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        loadData()
    }
}
