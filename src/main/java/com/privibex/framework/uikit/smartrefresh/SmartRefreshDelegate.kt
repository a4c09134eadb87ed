/*
 * Connects a SmartRefreshLayout to a presenter. The layout's pull-down and load-more gestures call
 * the presenter, and the presenter's callback goes through onRefreshCompleted, which ends the
 * animation and hands the data to the view. The constructor reads the view's config once, sets the
 * layout flags and registers itself as both listeners. A refresh replaces the view's data, while a
 * load-more appends to it.
 */
package com.privibex.framework.uikit.smartrefresh

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshDelegate<Data, T>(
    private val refreshLayout: SmartRefreshLayout,
    private val view: SmartRefreshContract.SmartRefreshView<T>,
    private val presenter: SmartRefreshContract.Presenter<Data, T>
) : OnRefreshListener, OnLoadMoreListener {

    init {
        val config = view.getConfig()
        setEnablePureScrollMode(config.enableLoadMore)
        setEnableRefresh(config.autoRefresh)
        setEnableLoadMore(config.enableFooter)
        refreshLayout.setDragRate(0.6f)

        if (config.maxPages != -1) {
            refreshLayout.refreshHeader?.view?.setBackgroundColor(config.maxPages)
        }

        // Each setter keeps a single listener, so setting another one later stops that gesture
        // from reaching the presenter.
        refreshLayout.setOnRefreshListener(this as OnRefreshListener)
        refreshLayout.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    /**
     * 是否启用下拉刷新
     */
    fun setEnableRefresh(enable: Boolean) {
        refreshLayout.setEnableRefresh(enable)
    }

    /**
     * 是否启用上拉加载
     */
    fun setEnableLoadMore(enable: Boolean) {
        refreshLayout.setEnableLoadMore(enable)
    }

    /**
     * 是否启用纯滚动模式
     */
    fun setEnablePureScrollMode(enable: Boolean) {
        refreshLayout.setEnablePureScrollMode(enable)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMoreData { data, noMoreData -> onRefreshCompleted(false, data, noMoreData) }
    }

    /**
     * onLoadMore ignores its layout argument, so any RefreshLayout can be passed here.
     */
    fun loadMore(refreshLayout: RefreshLayout) = onLoadMore(refreshLayout)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        presenter.refreshData { data, noMoreData -> onRefreshCompleted(true, data, noMoreData) }
    }

    fun autoRefresh(animationOnly: Boolean = false) {
        refreshLayout.setHeaderHeight(80f)
        if (!animationOnly) {
            refreshLayout.autoRefresh()
        } else {
            // This plays the header animation without firing onRefresh, so the presenter is not
            // called.
            refreshLayout.autoRefreshAnimationOnly()
        }
    }

    /**
     * 刷新成功
     * @param isPullToRefresh true-从头开始的刷新(下拉刷新)　false-添加新的数据(上拉刷新)
     */
    private fun onRefreshCompleted(isPullToRefresh: Boolean, data: List<T>?, noMoreData: Boolean) {
        if (isPullToRefresh) {
            refreshLayout.finishRefresh()
            // The no-more-data lock is cleared only when the new result reports more data;
            // otherwise its previous state stays.
            if (!noMoreData) {
                refreshLayout.setNoMoreData(false)
            }
            // Null becomes an empty list, so the view always receives a list.
            view.setData(data ?: mutableListOf<T>())
            // For example, null or an empty list gives footer state 0, and a list [a, b] gives 3.
            view.setFooterState(
                if (data.isNullOrEmpty()) {
                    0
                } else {
                    3
                }
            )
        } else {
            // Only load-more passes no-more-data on to the view; after a refresh it just decides
            // whether setNoMoreData(false) runs.
            if (noMoreData) {
                // Load-more stays blocked until a refresh with noMoreData false clears the lock.
                refreshLayout.finishLoadMoreWithNoMoreData()
                view.showNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
            // The last page is appended even when noMoreData is true.
            view.appendData(data ?: listOf())
        }
    }

}
