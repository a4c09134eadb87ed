/*
 * Shared constants: a log tag string and a span count.
 */
package app.device

object LockConstants {
    const val TAG = "LockScreenActivity"
    const val SPAN_COUNT = 8


}
