/*
 * Holds a possibly null cached value and the constant marking no expiry.
 */
package app.http.cache.model

/**
 * @Description: 缓存的数据模型
 */
class CacheResult<T> {
    var data: T? = null

    companion object {
        // 没有缓存超时设置
        const val NO_EXPIRY: Long = -1
    }
}
