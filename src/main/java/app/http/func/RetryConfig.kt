/*
 * Shared log tag and default retry limit for RetryExceptionFunc.
 */
package app.http.func

const val TAG = "RetryExceptionFunc"
const val DEFAULT_MAX_RETRIES = 3
