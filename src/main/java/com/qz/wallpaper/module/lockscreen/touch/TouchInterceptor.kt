/*
 * Implementers decide on each touch down, given no event data, whether the touch goes any further.
 */
package com.qz.wallpaper.module.lockscreen.touch

/**
 * Asked by the lock-screen touch layout on each touch down; true consumes the touch.
 */
interface TouchInterceptor {
    fun intercept(): Boolean
}
