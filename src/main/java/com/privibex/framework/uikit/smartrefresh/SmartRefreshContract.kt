/*
 * Defines how a refreshable list screen and its data source talk to each other. The view supplies
 * RefreshOptions and takes replaced or appended pages. The presenter fetches data and reports each
 * result through a callback that carries the list and a no-more-data flag.
 */
package com.privibex.framework.uikit.smartrefresh

import app.paging.RefreshOptions

/**
 * 数据刷新
 */
interface SmartRefreshContract {

    interface SmartRefreshView<T> {

        /**
         * SmartRefreshDelegate reads this only in its constructor.
         */
        fun getConfig(): RefreshOptions

        /**
         * 底部按钮状态
         */
        fun setFooterState(state: Int)

        /**
         * 设置数据
         */
        fun setData(data: List<T>)

        /**
         * 添加数据
         */
        fun appendData(data: List<T>)

        /**
         * 没有更多数据
         */
        fun showNoMoreData()
    }

    interface View<Data, T> : SmartRefreshView<T> {

        /**
         * 加载成功
         */
        fun handleData(data: Data?, total: Int): Boolean

        /**
         * 加载失败
         */
        fun handleError(throwable: Throwable, message: String?): Boolean

        /**
         * 空数据页面
         */
        fun getEmptyView(): android.view.View?

        /**
         * 错误页面
         */
        fun getErrorView(): android.view.View?


    }

    /**
     * SmartRefreshDelegate finishes the layout's refresh or load-more animation only inside these
     * callbacks. If an implementation never calls back, that animation does not end.
     */
    interface Presenter<Data, T> {
        /**
         * 刷新数据
         * @param callback 刷新完成回调，[data]为加载的数据；[noMoreData]是否没有更多数据(不滚动到最底部，用户无法感知)
         */
        fun refreshData(
            callback: (data: List<T>?, noMoreData: Boolean) -> Unit = { _, _ -> }
        )

        /**
         * 加载数据
         * @param callback 加载完成回调，[data]为加载的数据；[noMoreData]是否没有更多数据
         */
        fun loadMoreData(
            callback: (data: List<T>?, noMoreData: Boolean) -> Unit = { _, _ -> }
        )
    }

}
