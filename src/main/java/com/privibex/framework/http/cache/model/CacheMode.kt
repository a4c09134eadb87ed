/*
 * Lists the cache strategies a request can be given, as four named constants.
 */
package com.privibex.framework.http.cache.model

enum class CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST,
    FIRST_CACHE_THEN_REQUEST_DISTINCT,
    REQUEST_FAILED_READ_CACHE
}
