package app.http.request

import c.d.a.c.f1
import com.privibex.framework.http.YiMHttpOption
import app.http.cache.CacheStrategy
import app.http.callback.ResponseCallback
import com.privibex.framework.http.exception.ApiException
import com.privibex.framework.http.exception.ResponseThrowable
import c.f0.a.e.manager.CancelerManager
import app.http.method.mapping.ApiResponse
import c.f0.a.e.request.HttpRequest
import java.lang.reflect.Type

/**
 * 返回Object
 */
open class RequestObserver<T> : ApiObserver<ApiResponse<T>> {
    private val request: HttpRequest<T, *>
    private val callback: ResponseCallback<T>?
    private val cache: CacheStrategy<T>
    var type: Type?

    constructor(request: HttpRequest<T, *>, type: Type? = null) : super() {
        this.request = request
        this.type = type
        this.callback = request.callback
        this.cache = CacheStrategy(request)
    }

    /**
     * The cached result is delivered in onStart, before any network result. loadCacheFirst also
     * assigns the request tag, which save and loadOnFailure later use as the cache key.
     */
    override fun onStart() {
        super.onStart()
        // 添加取消单请求
        CancelerManager.instance.add(request.cancelKey, this)
        // 请求开始
        callback?.onStart()
        // 尝试加载缓存
        notifyCachedResult()
    }

    override fun onNext(result: ApiResponse<T>) {
        // 请求完成
        callback?.onResult(result.message, result.data, result.detail)

        cache.save(result.data)
    }

    override fun onApiError(throwable: ResponseThrowable) {
        val responseBody = (throwable.cause as? ApiException)?.originalResponse

        // 是否已过滤异常
        val exceptionFilter = YiMHttpOption.getInstance().exceptionInterceptor?.matches(throwable) ?: false
        // 是否已调用onError()
        val isError = callback?.handleError(throwable, responseBody) ?: false

        // The message goes to f1.b only when no interceptor matched, the callback did not handle
        // the error, and the request is enabled. A failure there is printed and ignored, so the
        // cache fallback still runs.
        if (!exceptionFilter && !isError && request.isEnabled) {
            throwable.message?.apply {
                try {
                    f1.b(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 失败读取缓存
        cache.loadOnFailure<T?>(type)?.let {
            callback?.onSuccess(it)
            // When cached data is found, onSuccess replaces onComplete on this error path.
            return
        }

        // 请求完成
        callback?.onComplete()
    }

    override fun onComplete() {
        callback?.onComplete()
    }

    /**
     * 尝试加载成功缓存并通知
     */
    private fun notifyCachedResult() {
        // Without a callback, no cache is read, so the request tag is not assigned here.
        if (callback != null) {
            cache.loadCacheFirst(type)?.apply {
                callback.onSuccess(this)
            }
        }
    }
}
