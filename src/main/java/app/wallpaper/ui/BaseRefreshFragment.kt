/*
 * Connects a smart-refresh fragment to PageRequestPresenter, so refresh and load-more go through
 * paged network requests, and turns pull-to-refresh on.
 */
package app.wallpaper.ui

import app.paging.PageResult
import app.paging.RefreshOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import com.privibex.framework.uikit.smartrefresh.SmartRefreshFragment

/**
 * @description:     使用网络请求的刷新/加载更多
 */
abstract class BaseRefreshFragment<Data : PageResult<Model>, Model> : SmartRefreshFragment<Data, Model>() {

    override fun createPresenter(): SmartRefreshContract.Presenter<Data, Model> {
        // The view is passed so that its handleData and handleError hooks can take over results.
        return PageRequestPresenter(createRequestParams(), this)
    }

    override fun createConfig() = RefreshOptions().withEnableRefresh(true)
}
