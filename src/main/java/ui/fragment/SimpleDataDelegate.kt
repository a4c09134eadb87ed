package ui.fragment

import app.http.AppHttp
import app.http.callback.JsonCallback
import app.http.method.mapping.RequestParams
import app.paging.ApiRequest

class SimpleDataDelegate<T>(
    private val api: ApiRequest<T>,
    private val view: SimpleDataContract.View2<T>
) {

    /**
     * hideLoading runs on result or error only when showLoading ran, keeping the two calls paired.
     */
    fun requestData(showLoading: Boolean = true) {
        if (showLoading) view.showLoading()
        val callback: JsonCallback<T?> = object : JsonCallback<T?>() {
            override fun onResult(sourceCode: String?, data: T?, msg: String?) {
                if (showLoading) view.hideLoading()
                view.onData(data)
            }

            // The view is notified before default error handling, and the base result is returned
            // unchanged.
            override fun handleError(e: Throwable, sourceCode: String?): Boolean {
                if (showLoading) view.hideLoading()
                view.onError(e, sourceCode)
                return super.handleError(e, sourceCode)
            }
        }
        // An api that is neither GET nor POST sends nothing, and no callback ever fires.
        if (api.isGetRequest) {
            AppHttp.get(api.url, RequestParams().addHeaders(api.requestParams), callback)
        } else if (api.isPostRequest) {
            AppHttp.post<T?>(api.url)
                .addParams(RequestParams().addHeaders(api.requestParams))
                .execute(api.wrapperClass, callback)
        }
    }

}
