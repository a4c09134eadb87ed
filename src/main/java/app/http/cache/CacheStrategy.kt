/*
 * Connects one HttpRequest to the disk cache, using the request's cache mode and tag to decide
 * whether to read a cached value before the request, read one after a failure, or store a
 * successful result. The tag is the cache key. loadCacheFirst fills an empty tag from the URL and
 * parameters, and later save and loadOnFailure calls depend on that key.
 */
package app.http.cache

import android.text.TextUtils
import com.privibex.framework.http.YiMHttp
import com.privibex.framework.http.cache.model.CacheMode
import app.http.reflect.HttpUtils
import c.f0.a.e.request.HttpRequest
import java.lang.reflect.Type

/**
 * 缓存类
 */
class CacheStrategy<T : Any?>(
    val request: HttpRequest<T, *>
) {
    /**
     * Each strategy builds its own manager from the shared builder settings.
     */
    private val cacheManager: CacheManager = YiMHttp.getCacheBuilder().build()
    /**
     * Captured at construction, whereas loadCacheFirst reads request.cacheMode live.
     */
    private val cacheMode = request.cacheMode

    /**
     * 保存缓存
     */
    fun save(data: T?) {
        if (data == null) return

        val cacheKey = request.tag ?: return
        if (cacheMode == CacheMode.NO_CACHE) return
        // With no scheduler, subscribe() runs the write on the calling thread and discards its
        // result.
        cacheManager.save(cacheKey, data)?.subscribe()
    }

    /**
     * 加载第一缓存
     */
    fun loadCacheFirst(type: Type?): T? {
        if (type != null && request.cacheMode != CacheMode.NO_CACHE) {
            if (TextUtils.isEmpty(request.tag)) {
                request.setTag(buildCacheKey())
            }
            when (request.cacheMode) {
                CacheMode.FIRST_CACHE_THEN_REQUEST, CacheMode.FIRST_CACHE_THEN_REQUEST_DISTINCT ->
                    request.tag?.let { return cacheManager.loadSync(type, it, request.cacheTime) }
                else -> { }
            }
        }
        return null
    }

    /**
     * 请求失败读取缓存
     */
    fun <R> loadOnFailure(type: Type?): R? {
        if (type != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
            val tag = request.tag
            if (tag != null) {
                return cacheManager.loadSync(type, tag, request.cacheTime)
            }
        }
        return null
    }

    private fun buildCacheKey(): String {
        return HttpUtils.appendParams(request.url, request.paramsMap).toString()
    }
}
