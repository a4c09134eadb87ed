/*
 * Serves as the entry point to the cache: each call hashes the caller's key and forwards it to the
 * disk cache. Every method is synchronized on the instance, so calls through one CacheCore run one
 * at a time, on top of the cache's own read-write lock.
 */
package app.http.cache2

import com.blankj.utilcode.util.LogUtils
import okio.ByteString
import java.lang.reflect.Type

/**
 * @Description: 缓存层操作入口
 */
internal class CacheCore(private val diskCache: DiskCache) {

    @Synchronized
    fun <T> load(type: Type, key: String, timeout: Long): T? {
        // The MD5 hex digest turns any key string into a lowercase hex key of 32 characters,
        // whatever the input's length.
        val urlMd5 = ByteString.of(*key.toByteArray()).md5().hex()
        LogUtils.dTag(CacheConstants.LOG_TAG, "load cache, key = $urlMd5")
        return diskCache.get<T>(type, urlMd5, timeout)
    }

    @Synchronized
    fun remove(key: String): Boolean {
        val urlMd5 = ByteString.of(*key.toByteArray()).md5().hex()
        return diskCache.remove(urlMd5)
    }


    @Synchronized
    fun <T : Any> save(key: String, data: T?): Boolean {
        val urlMd5 = ByteString.of(*key.toByteArray()).md5().hex()
        LogUtils.dTag(CacheConstants.LOG_TAG, "save cache, key = $urlMd5")
        return diskCache.put(urlMd5, data)
    }

    @Synchronized
    fun contains(key: String): Boolean {
        val urlMd5 = ByteString.of(*key.toByteArray()).md5().hex()
        return diskCache.contains(urlMd5)
    }


    @Synchronized
    fun clear(): Boolean {
        return diskCache.clear()
    }
}
