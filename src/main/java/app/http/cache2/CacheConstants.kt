/*
 * Holds the log tag used by the cache layer's debug messages.
 */
package app.http.cache2

internal object CacheConstants {
    // 日志Tag
    const val LOG_TAG = "CacheCore"
}
