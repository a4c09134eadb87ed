/*
 * Holds a single shared cap of six on allowed retries.
 */
package app.login

object RetryLimits {
    const val MAX_RETRIES = 6
}
