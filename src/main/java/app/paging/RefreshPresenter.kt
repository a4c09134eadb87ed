/*
 * Loads pages of a list for a view: it sends the ApiRequest with a page number and passes each
 * page to a callback. refreshData resets the page counter to 1 and loadMoreData advances it. Both
 * then call loadPage, which picks the transport from the request kind and lets the view intercept
 * the data or errors first.
 */
package app.paging

import app.http.HttpClient
import app.http.callback.JsonCallback
import app.http.method.mapping.RequestParams
import api.ParamsRequest
import c.f0.a.e.request.GetRequest
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract

open class RefreshPresenter<Data, T>(private val api: ApiRequest<Data>, private val view: SmartRefreshContract.View<Data, T>? = null) :
    SmartRefreshContract.Presenter<Data, T> where Data : PageResult<T> {

    private var pageIndex = 1

    init {
        api.build()
    }

    private fun loadPage(callback: (List<T>?, isEnd: Boolean) -> Unit) {
        // If the URL is empty, no request is sent and the callback is not called.
        val safeApi = if (api.url.isNotEmpty()) {
            api
        } else {
            null
        }
        safeApi?.apply {
            val responseCallback = object : JsonCallback<Data>() {
                override fun onResult(json: String?, data: Data?, tag: String?) {
                    data?.apply {
                        // If the view handles the data itself, the callback is skipped.
                        if (view?.handleData(this, pageIndex) == true) {
                            return
                        }
                        // A short page marks the end: with 12 items and a page size of 18,
                        // hasFullPage is false, so isEnd is true.
                        callback(list, !hasFullPage())
                    }
                }

                override fun handleError(e: Throwable, tag: String?): Boolean {
                    return if (view?.handleError(e, tag) == true) {
                        false
                    } else {
                        // If the view did not handle the error, the callback gets no data and
                        // isEnd is true.
                        callback(null, true)
                        false
                    }
                }
            }
            // This is written into the shared map on every call, replacing the previous page
            // number.
            requestParams.put("page", pageIndex.toString()) //加入页码参数
            if (isGetRequest) {
                GetRequest<Data>(url).addParams(RequestParams().addParams(requestParams)).execute(wrapperClass, responseCallback)
            } else if (isPostRequest) {
                HttpClient.post<Data>(url).addParams(RequestParams().addParams(requestParams)).execute(wrapperClass, responseCallback)
            } else if (isJsonRequest) {
                ParamsRequest<Data>(url).addParams(RequestParams().addParams(requestParams)).execute(wrapperClass, responseCallback)
            }
        }
    }


    override fun loadMoreData(callback: (data: List<T>?, isEnd: Boolean) -> Unit) {
        // The counter goes up before the request, so from page 1 two calls fetch pages 2 and 3.
        pageIndex++
        loadPage(callback)
    }

    override fun refreshData(callback: (data: List<T>?, isEnd: Boolean) -> Unit) {
        pageIndex = 1
        loadPage(callback)
    }
}
