/*
 * Tuning values for the bubble effect: spawn throttle and pool size.
 */
package app.lockscreen.effect

object BubbleConstants {
    /**
     * 每次冒泡的时间间隔最小值（ms）
     */
    const val minIntervalMillis = 20
    /**
     * 气泡数量
     */
    const val bubbleCount = 90
}
