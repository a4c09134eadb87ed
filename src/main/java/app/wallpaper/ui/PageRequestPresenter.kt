package app.wallpaper.ui

import app.http.HttpClient
import app.http.callback.JsonCallback
import app.http.method.mapping.RequestParams
import c.f0.a.e.request.GetRequest
import app.paging.ApiRequest
import app.paging.PageResult
import api.ParamsRequest
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract

/**
 * @description:     分页加载库实现SmartRefreshContract Presenter
 */
open class PageRequestPresenter<Data : PageResult<T>, T>(
    private val api: ApiRequest<Data>,
    private val view: SmartRefreshContract.View<Data, T>? = null
) : SmartRefreshContract.Presenter<Data, T> {
    private var pageIndex = 1

    /**
     * build() runs once, at construction, before any page is requested.
     */
    init {
        api.build()
    }

    private fun requestData(callback: (List<T>?, Boolean) -> Unit) {
        // With an empty url no request is sent and the callback never fires.
        if (api.url.isNotEmpty()) {
            val requestCallback = object : JsonCallback<Data>() {
                override fun onResult(action: String?, body: Data?, originData: String?) {
                    // A null body returns without calling the callback.
                    body ?: return
                    // When the view handles the page, the list callback is skipped.
                    if (view?.handleData(body, pageIndex) == true) return
                    // The second argument is true when the page is not full, meaning there is no
                    // more data.
                    callback(body.list, !body.hasFullPage())
                }

                override fun handleError(e: Throwable, originParams: String?): Boolean {
                    // When the view handles the error, the callback is not called.
                    if (view?.handleError(e, originParams) == true) return false
                    callback(null, true)
                    return false
                }
            }
            // Written into the shared params map on every request, so it always holds the current
            // page.
            api.requestParams["curPage"] = pageIndex.toString()
            if (!api.requestParams.containsKey("offsetCount")) {
                // Page size defaults to 18 only if the caller set none.
                api.requestParams["offsetCount"] = "18"
            }
            val finalParams = RequestParams().addHeaders(api.requestParams)
            if (api.isGetRequest) {
                val getRequest = GetRequest<Data>(api.url)
                getRequest.addParams(finalParams).execute(api.wrapperClass, requestCallback)
            } else if (api.isPostRequest) {
                HttpClient.post<Data>(api.url).addParams(finalParams).execute(api.wrapperClass, requestCallback)
            } else if(api.isJsonRequest) {
                val jsonRequest = ParamsRequest<Data>(api.url)
                jsonRequest.addParams(finalParams).execute(api.wrapperClass, requestCallback)
            }
        }

    }

    override fun loadMoreData(callback: (List<T>?, Boolean) -> Unit) {
        // The page is advanced before the request, so the first load-more asks for page 2.
        pageIndex++
        requestData(callback)
    }

    override fun refreshData(callback: (List<T>?, Boolean) -> Unit) {
        pageIndex = 1
        requestData(callback)
    }
}
