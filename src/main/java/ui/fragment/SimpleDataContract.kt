/*
 * Defines the callbacks a screen uses to load and show one data result.
 */
package ui.fragment

import app.paging.ApiRequest

/**
 * 简要说明：分装用于处理单一数据业务的fragment或者activity
 *
 */
interface SimpleDataContract {
    interface View2<T> {
        fun onData(data: T?)
        fun onError(msg: Throwable, sourceCode: String?)
        fun showLoading()
        fun hideLoading()
        fun getApi(): ApiRequest<T>
    }
}
