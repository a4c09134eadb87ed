/*
 * Shared delay of two seconds, expressed in milliseconds.
 */
package app.misc

object DelayConstants {
    const val DELAY_MILLIS: Long = 2_000 // 单位毫秒（ms）
}
