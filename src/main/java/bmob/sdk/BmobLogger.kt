/*
 * Internal singleton exposing a log function that takes one message string.
 */
package bmob.sdk

internal object BmobLogger {
    fun log(msg: String) {
    }
}
