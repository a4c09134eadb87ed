/*
 * Builds a list screen from subclass hooks. setupViews configures the RecyclerView from
 * recyclerViewOptions, installs the adapter with an optional header, and gives the refresh layout,
 * this view and the presenter to SmartRefreshDelegate. Results come back through the contract's
 * setData, appendData and showNoMoreData, which forward to open finish methods that subclasses can
 * override. The views are looked up through requireView on every read, and titleBar and
 * refreshDelegate are lateinit, so none of them may be touched before setupViews.
 */
package com.privibex.framework.uikit.smartrefresh

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paging.ApiRequest
import app.paging.RecyclerConfig
import app.paging.RefreshOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.privibex.framework.R
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.titlebar.TitleBarDelegate
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A title bar over a pull-to-refresh list: page 1 on refresh, the next page on load-more, through
 * the presenter. Subclasses give the adapter, the request and the presenter.
 */
abstract class SmartRefreshFragment<Data, Model> : BaseFragment(), SmartRefreshContract.View<Data, Model> {

    /**
     * Stays null if createAdapter returns null; every use goes through ?., so a null adapter just
     * leaves the list empty and drops the data.
     */
    var adapter: BaseQuickAdapter<Model, BaseViewHolder>? = null
        private set
    lateinit var titleBar: TitleBarDelegate
        private set
    lateinit var refreshDelegate: SmartRefreshDelegate<Data, Model>
        private set
    val recyclerView: RecyclerView get() = requireView().findViewById(R.id.uikit_recycler_view)
    val refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.uikit_refresh_layout)
    val titleBarDelegate get() = titleBar

    fun adapter() = adapter
    fun recyclerView() = recyclerView
    fun refreshLayout() = refreshLayout
    fun refreshDelegate() = refreshDelegate
    fun titleBar() = titleBar

    abstract fun createAdapter(): BaseQuickAdapter<Model, BaseViewHolder>?

    abstract fun createRequestParams(): ApiRequest<Data>

    abstract fun createPresenter(): SmartRefreshContract.Presenter<Data, Model>

    /** A row shown above the list, or null for none. */
    open fun createHeaderView(): View? = null

    /**
     * Returns a fresh RefreshOptions on each call, because getConfig reaches here through
     * smartRefreshOptions; overriding either method changes the options.
     */
    open fun createConfig() = RefreshOptions()

    open fun smartRefreshOptions() = createConfig()

    open fun recyclerViewOptions() = RecyclerConfig(LinearLayoutManager(context))

    override fun getLayoutId() = R.layout.uikit_fragment_smart_refresh

    override fun setupViews() {
        titleBar = TitleBarDelegate(requireContext(), requireView().findViewById(R.id.uikit_titlebar_container))
        val options = recyclerViewOptions()
        recyclerView.layoutManager = options.layoutManager
        options.itemDecoration?.let { recyclerView.addItemDecoration(it) }
        // padding is indexed left, top, right, bottom, which matches the order setPadding takes,
        // so it needs at least four entries.
        recyclerView.setPadding(options.padding[0], options.padding[1], options.padding[2], options.padding[3])
        recyclerView.isEnabled = options.enabled
        // backgroundColor is used as a resource id; 0 keeps the layout's own background.
        if (options.backgroundColor != 0) recyclerView.setBackgroundResource(options.backgroundColor)
        adapter = createAdapter()
        // The header is added before the adapter is attached to the list, and only when the
        // adapter is non-null.
        createHeaderView()?.let { adapter?.addHeaderView(it) }
        recyclerView.adapter = adapter
        // Created last, once the list already has its adapter; this is the point at which the
        // subclass's presenter is obtained.
        refreshDelegate = SmartRefreshDelegate(refreshLayout, this, createPresenter())
    }

    /** The first page loads when the page is first seen, unless the config turns autoRefresh off. */
    override fun onLazyLoad(savedInstanceState: Bundle?) {
        // getConfig rebuilds the options, so autoRefresh is read at the moment of first
        // visibility, not at setup.
        if (getConfig().autoRefresh) autoRefresh()
    }

    /** Loads page 1 with the refresh spinner. */
    open fun autoRefresh() {
        // Calls setNoMoreData(false) first, so a list that had reached its end can load more again
        // after reloading.
        resetLoadMore()
        refreshDelegate.autoRefresh()
    }

    /** Loads page 1. */
    fun refresh() {
        resetLoadMore()
        refreshDelegate.refreshData()
    }

    fun loadData() = refresh()

    /** Called as a refresh starts: load-more may run again. */
    open fun resetLoadMore() {
        refreshLayout.setNoMoreData(false)
    }

    open fun finishRefresh(data: List<Model>) {
        adapter?.setNewData(data.toMutableList())
    }

    open fun finishLoadMore(data: List<Model>) {
        // Adds the page to the adapter's own list and redraws everything, so rows already shown
        // are rebound as well.
        adapter?.let {
            it.data.addAll(data)
            it.notifyDataSetChanged()
        }
    }

    open fun noMoreData() {}

    override fun getConfig() = smartRefreshOptions()

    override fun setFooterState(state: Int) {}

    override fun setData(data: List<Model>) = finishRefresh(data)

    override fun appendData(data: List<Model>) = finishLoadMore(data)

    override fun showNoMoreData() = noMoreData()

    /**
     * Both handle methods return false; no raw data or error handling is done in this class.
     */
    override fun handleData(data: Data?, total: Int) = false

    override fun handleError(throwable: Throwable, message: String?) = false

    override fun getEmptyView(): View? = null

    override fun getErrorView(): View? = null
}
