/*
 * Base for fluent API requests. Callers chain setTag and addParam, then execute runs the
 * subclass's ApiService call, retries on failure and parses the body into the resolved type. The
 * result goes to RequestObserver together with this request.
 */
package c.f0.a.e.request

import app.http.cache.model.CacheResult
import app.http.callback.ResponseCallback
import app.http.func.RetryExceptionFunc
import app.http.method.mapping.RequestParams
import app.http.reflect.TypeUtils
import app.http.request.RequestObserver
import app.http.transform.HttpResponseTransformer
import com.privibex.framework.http.YiMHttp
import com.privibex.framework.http.api.ApiService
import com.privibex.framework.http.cache.model.CacheMode
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.lang.reflect.Type

/**
 * One request to the app's API: url and params, cache settings and the callback. R is the
 * concrete request, so the builder calls chain.
 */
@Suppress("UNCHECKED_CAST")
abstract class HttpRequest<T, R : HttpRequest<T, R>>(val url: String) {
    protected val params = RequestParams()
    val paramsMap: Map<String, String> get() = params.paramsMap
    /**
     * Kept apart from the params' tag, which alone decides cancelKey.
     */
    private var requestTag: String? = null
    val tag: String? get() = requestTag
    var cacheMode = CacheMode.NO_CACHE
    var cacheTime = CacheResult.NO_EXPIRY
    var callback: ResponseCallback<T>? = null
        private set
    var isEnabled = true

    /** The key the request is cancelled under: the params' tag, else the url. */
    val cancelKey: String get() = (params.tag ?: url).toString()

    fun setTag(tag: String): R {
        requestTag = tag
        // This cast is what keeps a chain on GetRequest returning GetRequest.
        return this as R
    }

    fun addParam(key: String, value: String?): R {
        params.addParam(key, value)
        return this as R
    }

    fun addParams(params: RequestParams): R {
        // Merges the other params in and takes their tag, or keeps the current tag if they have
        // none.
        this.params.mergeFrom(params).withTag(params.tag ?: this.params.tag)
        return this as R
    }

    protected abstract fun call(service: ApiService): Observable<ResponseBody>

    fun execute(callback: ResponseCallback<T>?) = execute(null, callback)

    /** The data is parsed as clazz, or else as the callback's type argument. */
    fun execute(clazz: Class<*>?, callback: ResponseCallback<T>?) {
        // Stored before subscribing, so RequestObserver can reach it through this request.
        this.callback = callback
        // An explicit clazz wins; otherwise the first type argument TypeUtils finds on the
        // callback's supertype, as for an anonymous ResponseCallback<User>; null if there is
        // neither.
        val type: Type? = clazz ?: callback?.let { TypeUtils.getSuperTypeArguments(it)?.firstOrNull() }
        call(YiMHttp.getApiService())
            .retryWhen(RetryExceptionFunc())
            .compose(HttpResponseTransformer<T>(type))
            .subscribe(RequestObserver(this, type))
    }
}
