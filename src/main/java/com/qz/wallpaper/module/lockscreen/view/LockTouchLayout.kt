/*
 * Turns a swipe on a lock-screen image into a progress value along one configured direction and
 * passes it to a listener. When the finger lifts, the view either springs back to zero or runs on
 * past the end, fades the window and finishes the hosting activity. The touch listener set in
 * onFinishInflate records the gesture, locks it to one axis and calls animateProgress, which
 * stores the progress. The two animate methods read that progress and reset the axis. LockManager
 * updates direction and effect type only while the view is attached.
 */
package com.qz.wallpaper.module.lockscreen.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import com.nineoldandroids.animation.ValueAnimator
import app.device.LockManager
import com.qz.wallpaper.module.lockscreen.AnimatorHelper
import com.qz.wallpaper.module.lockscreen.LockScreenActivity
import app.ui.callback.SelectionCallback
import kotlin.math.abs

class LockTouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; each move is measured from here.
     */
    private var downMotionX = 0f
    private var downMotionY = 0f
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    /**
     * Swipe distance as a fraction of the view's size, signed like the swipe. It is written only
     * by animateProgress and read when deciding how to end the gesture.
     */
    private var animateProgress = 0f
    /**
     * Set when any extra pointer goes down or up. From then on, moves are ignored and the release
     * always springs back.
     */
    private var isPointerDown = false
    private var doubleClickTime = 0L
    /**
     * Release speed turned so that a positive value means movement toward the unlock direction. It
     * is zeroed after every single-pointer release.
     */
    private var velocity = 0f
    /**
     * Axis chosen for the current gesture. Only the two animate methods reset it to STATE_NONE, so
     * a new gesture can choose a new axis.
     */
    private var state = STATE_NONE
    var touchListener: LockTouchListener? = null
    var interceptor: LockTouchInterceptor? = null
    /**
     * Stops a second release from starting another animation while one is still running.
     */
    private var isAnimating = false
    private var velocityTracker: VelocityTracker? = null

    // 0 and 1 are horizontal directions, 2 and 3 vertical ones, 4 allows both axes
    private var direction = LockManager.getInstance()
        .params
        .direction

    /**
     * Value 3 gives a longer finish that ends at ±2 instead of ±1. With direction 4 it also leaves
     * progress unclamped.
     */
    private var effectType = 3

    private val settingChangedListener = object : SelectionCallback {
        override fun onItemSelected(mode: Int) {
            direction = mode
        }

        override fun onItemDeselected(effect: Int) {
            effectType = effect
        }
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_HORIZONTAL = 1
        const val STATE_VERTICAL = 2
    }

    /**
     * Registration and removal are paired with attach and detach, so LockManager only updates a
     * view that is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LockManager.getInstance().registerDirectionListener(settingChangedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LockManager.getInstance().removeDirectionListener(settingChangedListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnTouchListener { _, ev ->
            val x = ev.rawX
            val y = ev.rawY
            // Every event, including ACTION_DOWN, goes to the tracker, so the release velocity
            // covers the whole gesture.
            addVelocityTouchEvent(ev)
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    downMotionX = x
                    downMotionY = y
                    animateProgress = 0f
                    touchListener?.onMotionEventDown(x, y)
                    // Returning false on ACTION_DOWN lets the view's own onTouchEvent handle the
                    // event instead of this listener.
                    if (interceptor?.intercept() == true) return@setOnTouchListener false
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    val now = System.currentTimeMillis()
                    if (now - doubleClickTime > 1000) {
                        doubleClickTime = now
                    }
                    if (isPointerDown) {
                        isPointerDown = false
                        animateToLock()
                    } else {
                        velocityTracker?.let {
                            // Velocity is in pixels per second, capped at 5000.
                            it.computeCurrentVelocity(1000, 5000f)
                            var xV = it.xVelocity
                            var yV = it.yVelocity
                            // For direction 0 a leftward fling counts as positive, and for
                            // direction 1 a rightward one. Direction 4 counts either way. Any
                            // other direction gives zero, so the gesture ends on distance alone.
                            if (state == STATE_HORIZONTAL) {
                                when (direction) {
                                    0 -> xV = -xV
                                    1 -> {}
                                    4 -> xV = abs(xV)
                                    else -> xV = 0f
                                }
                                velocity = xV
                            } else if (state == STATE_VERTICAL) {
                                // Directions 2 and 3 do for upward and downward flings what 0 and
                                // 1 do horizontally. The value -1 marks a mismatch, and velocity
                                // then stays 0.
                                when (direction) {
                                    2 -> yV = -yV
                                    3 -> {}
                                    4 -> yV = abs(yV)
                                    else -> yV = -1f
                                }
                                if (yV != -1f) {
                                    velocity = yV
                                }
                            }
                        }
                        // Finishes past 30% of the view's size or above 1000 px/s. For example,
                        // progress -0.2 with velocity 1200 finishes, while -0.2 with 800 springs
                        // back.
                        if (abs(animateProgress) > 0.3f || velocity > 1000) {
                            animateToFinish()
                        } else {
                            animateToLock()
                        }
                        velocity = 0f
                        releaseVelocityTracker()
                        this@LockTouchLayout.isDrawingCacheEnabled = false
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!isPointerDown) {
                        touchListener?.onMotionEventMove(x, y)
                        val deltaX = x - downMotionX
                        val deltaY = y - downMotionY
                        // Once either delta exceeds the touch slop, the larger one picks the axis.
                        // For example, deltaX 30 and deltaY 12 with a slop of 24 give horizontal.
                        // The axis then stays fixed for the gesture.
                        if (state == STATE_NONE && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                            state =
                                if (abs(deltaX) > abs(deltaY)) STATE_HORIZONTAL else STATE_VERTICAL
                        }
                        val progress = when (state) {
                            // Half the view's height downward gives 0.5. Before an axis is chosen,
                            // progress is 0.
                            STATE_VERTICAL -> deltaY / measuredHeight
                            STATE_HORIZONTAL -> deltaX / measuredWidth
                            else -> 0f
                        }
                        animateProgress(progress, state)
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> isPointerDown =
                    true
            }
            true
        }
    }

    private fun animateToFinish() {
        if (isAnimating) return
        isAnimating = true
        // The axis is captured before the reset so that every animation frame keeps reporting the
        // same axis.
        val currentState = state
        state = STATE_NONE

        val isHighEffect = effectType == 3
        val duration = if (isHighEffect) 500L else 300L
        val startValue = animateProgress
        // The target has the sign of the current progress, and a start of 0 goes positive.
        // endValue then becomes the distance left, so for a start of 0.4 with effect 3 the
        // distance is 1.6, and an animated value of 0.5 gives 1.2.
        var endValue = if (startValue < 0) if (isHighEffect) -2f else -1f else if (isHighEffect) 2f else 1f
        endValue -= startValue

        AnimatorHelper.animate(
            this@LockTouchLayout,
            duration,
            object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    animateProgress(startValue + value * endValue, currentState)
                }
            },
            Runnable {
                LockScreenActivity.lastDestroyTime = System.currentTimeMillis()

                // The view must be created with an Activity as its context, or this cast throws.
                val activity = context as Activity
                val decorView = activity.window.decorView

                AnimatorHelper.fade(
                    decorView,
                    500,
                    false,
                    Runnable {},
                    Runnable {
                        // isAnimating is cleared only after the fade, so no new animation can
                        // start while the window is going away.
                        isAnimating = false
                        (context as? Activity)?.let {
                            it.finish()
                            // Removes the system exit transition, since the fade has already
                            // hidden the window.
                            it.overridePendingTransition(0, 0)
                        }
                    }
                )
            }
        )
    }

    private fun animateToLock() {
        if (isAnimating) return
        isAnimating = true
        val currentState = state
        state = STATE_NONE

        val startValue = animateProgress
        val endValue = 0f - startValue

        AnimatorHelper.animate(
            this@LockTouchLayout,
            (800 * abs(animateProgress)).toLong(),
            object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    animateProgress(startValue + value * endValue, currentState)
                }
            },
            Runnable {
                this@LockTouchLayout.isDrawingCacheEnabled = false
                isAnimating = false
            }
        )
    }

    private fun releaseVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun animateProgress(value: Float, state: Int) {
        // Only movement towards the configured direction counts; with both axes allowed
        // the progress is clamped to [-1, 1] unless effect type 3 is active
        var progress = 0f
        if (direction != 4) {
            // Directions 0 and 2 keep only zero or negative values (left or up), and the others
            // keep only zero or positive ones. For direction 0, 0.3 becomes 0 and -0.3 stays.
            if (if (direction == 2 || direction == 0) !(value > 0) else !(value < 0)) {
                progress = value
            }
        } else if (effectType != 3) {
            progress = if (value > 1) 1f else value
            if (progress < -1) progress = -1f
        } else {
            progress = value
        }
        // The listener gets the raw value, not the filtered progress.
        touchListener?.setDirectionAndProgress(direction, value)
        // Progress is stored only when the axis matches the direction: horizontal for 0 and 1,
        // vertical for 2 and 3, either for 4. Otherwise animateProgress keeps its old value.
        if (direction == 4) {
            animateProgress = progress
            touchListener?.animateEffect(value, state)
        } else if ((direction != 3 &&
                    direction != 2) || state != STATE_VERTICAL
        ) {
            if ((direction == 1 ||
                        direction == 0) &&
                state == STATE_HORIZONTAL
            ) {
                animateProgress = progress
                touchListener?.animateEffect(value, state)
            }
        } else {
            animateProgress = progress
            touchListener?.animateEffect(value, state)
        }
    }

    private fun addVelocityTouchEvent(event: MotionEvent) {
        // The tracker is created lazily here and released after a single-pointer release, so the
        // next gesture starts with a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker!!.addMovement(event)
    }
}
