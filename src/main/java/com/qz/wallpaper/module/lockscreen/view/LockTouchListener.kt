/*
 * One interface carries every stage of an unlock gesture, so a single implementer drives both
 * tracking and the effect.
 */
package com.qz.wallpaper.module.lockscreen.view

/**
 * Receives the unlock gesture from LockTouchLayout: raw touch points, then direction and progress
 * of the swipe, then the animation state of the effect.
 */
interface LockTouchListener {
    fun onMotionEventDown(x: Float, y: Float)
    fun onMotionEventMove(x: Float, y: Float)
    fun setDirectionAndProgress(type: Int, progress: Float)
    fun animateEffect(progress: Float, state: Int)
}
