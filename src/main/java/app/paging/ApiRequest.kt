/*
 * A chained builder for one paged HTTP call. getRequest, postRequest or jsonRequest sets the URL
 * and the request kind, addRequestParam adds values and withWrapperClass sets the response class.
 * The is*Request properties let a sender choose the transport from the stored kind.
 */
package app.paging

class ApiRequest<T> {
    lateinit var url: String
        private set
    val requestParams = mutableMapOf<String,String>()
    private var requestType= TYPE_GET
    var wrapperClass: Class<T>? =null

    fun getRequest(url: String): ApiRequest<T> {
        this.requestType= TYPE_GET
        this.url = url
        return this
    }

    fun addRequestParam(key: String, value: String?): ApiRequest<T> {
        // A null value is skipped, so any earlier value under the same key is kept.
        value?.let {
            requestParams[key] = value
        }
        return this

    }


    fun jsonRequest(url: String): ApiRequest<T> {
        this.requestType= TYPE_JSON
        this.url = url
        return this
    }


    fun postRequest(url: String): ApiRequest<T> {
        this.requestType= TYPE_POST
        this.url = url
        return this
    }

    fun withWrapperClass(wrapperClass: Class<T>?=null): ApiRequest<T> {
        this.wrapperClass = wrapperClass
        return this
    }

    fun build(): ApiRequest<T> {
        // RefreshPresenter calls this on construction, so a missing response class fails there.
        if(wrapperClass==null){
            throw RuntimeException("wrapperClss is null")
        }
        return this
    }

    val isGetRequest get() = requestType== TYPE_GET
    val isJsonRequest get() = requestType== TYPE_JSON
    val isPostRequest get() = requestType== TYPE_POST
    companion object{
        const val TYPE_GET= 1
        const val TYPE_POST=2
        const val TYPE_JSON=3
    }
}
