/*
 * Draws a lock-screen layout under one of six unlock transition effects, picked by an effect index
 * and driven by a progress value. Touch handling calls onMotionEventDown to record a start point,
 * onMotionEventMove to leave bubble trails, and setDirectionAndProgress to store direction and
 * progress and request a redraw. animateEffect stores a state that chooses vertical or horizontal
 * motion. While the view is attached, a settings listener can change the direction and the effect
 * at runtime.
 */
package com.qz.wallpaper.module.lockscreen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.nineoldandroids.view.ViewHelper
import com.qz.wallpaper.R
import app.device.LockManager
import app.lockscreen.effect.LockBubbleEffect
import app.ui.callback.SelectionCallback
import kotlin.math.abs

class LockMainViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LockTouchListener {
    private var blurImageView: ImageView? = null

    private var direction = LockManager.getInstance().params.direction
    private var progress: Float = 0F
    /**
     * A state of 2 makes effects 0 and 5 move vertically. Any other value makes them move
     * horizontally.
     */
    private var state: Int = 0
    private var startCenterX: Float = 0F
    private var startCenterY: Float = 0F

    private var effectType = LockManager.getInstance().params.effect
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bubbleEffect: LockBubbleEffect? = null
    private var touchLayout: LockTouchLayout? = null

    /**
     * The callback's two methods carry two different settings: selection updates the direction and
     * deselection updates the effect index.
     */
    private val settingChangedListener = object : SelectionCallback {
        override fun onItemSelected(position: Int) {
            direction = position
        }

        override fun onItemDeselected(position: Int) {
            effectType = position
        }
    }

    init {
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        val drawable = touchLayout?.drawable as? BitmapDrawable
        val bitmap = drawable?.bitmap
        // Without a live bitmap in the touch layout, the children draw plainly with no effect.
        if (bitmap == null || bitmap.isRecycled) {
            super.draw(canvas)
            return
        }
        val width = measuredWidth
        val height = measuredHeight
        val matrix = Matrix()
        val scale = (height * 1f) / (bitmap.height * 1f)
        matrix.setScale(scale, scale)

        // The blur view is hidden on every frame, and only effect 4 shows it again.
        blurImageView?.visibility = View.GONE
        when (effectType) {
            0 -> {
                if (state == 2) {
                    // The slide offset is a fraction of the view size. For example, progress 0.5
                    // on a 1600-pixel-high view shifts the content down by 800.
                    canvas.translate(0F, height * progress)
                } else {
                    canvas.translate(width * progress, 0F)
                }
                super.draw(canvas)
            }

            1 -> {
                // 气泡模式
                super.draw(canvas)
            }

            2 -> {
                // 擦除模式
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                super.draw(canvas)

                paint.style = Paint.Style.FILL
                val coordinate = calculateCoordinate()
                // The circle's radius grows with the absolute progress, so progress 0.25 at height
                // 1600 gives a radius of 400.
                canvas.drawCircle(coordinate[0], coordinate[1], height * abs(progress), paint)
                paint.xfermode = null
            }

            3 -> {
                // 圆环模式
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                super.draw(canvas)

                paint.style = Paint.Style.STROKE
                // The stroke is 20% of the radius and alpha fades as progress rises, so progress
                // 0.5 gives alpha 127.
                paint.strokeWidth = abs(progress) * height * 0.2f
                paint.alpha = ((1 - progress) * 255).toInt()
                val coordinate = calculateCoordinate()
                canvas.drawCircle(coordinate[0], coordinate[1], abs(progress) * height, paint)
                // At most two smaller, fading rings inside the outer one
                var p = abs(progress)
                var i = 0
                while (true) {
                    p -= 0.2f
                    // A ring is drawn only while p stays above the threshold and fewer than three
                    // passes have run. With progress 0.5, rings draw at p 0.3 and 0.1, then p -0.1
                    // stops the loop. With progress 0.8 the threshold is 0.3, so rings draw at 0.6
                    // and 0.4, then 0.2 stops it.
                    if (!(p > (if (abs(progress) > 0.7f) 0.3f else 0f)) || ++i >= 3) {
                        break
                    }
                    paint.alpha = ((1 - p) * 255).toInt()
                    paint.strokeWidth = abs(p) * height * 0.2f
                    canvas.drawCircle(coordinate[0], coordinate[1], height * abs(p), paint)
                }
                paint.xfermode = null
            }

            4 -> {
                // If the blur view was not found, effect 4 draws nothing at all.
                blurImageView?.apply {
                    this.visibility = View.VISIBLE
                    super.draw(canvas)

                    // The blur fades in at twice the progress rate, capped at 1, so progress 0.3
                    // gives alpha 0.6 and progress 0.7 gives 1.
                    var p = abs(progress * 2)
                    if (p > 1) {
                        p = 1F
                    }
                    ViewHelper.setAlpha(blurImageView, p)
                }
            }

            5 -> {
                if (state == 2) {
                    // Progress 0.5 turns the view 90 degrees, and the next line sets its alpha to
                    // 0.5.
                    ViewHelper.setRotationX(this, progress * 180)
                } else {
                    ViewHelper.setRotationY(this, progress * 180)
                }
                ViewHelper.setAlpha(this, 1 - abs(progress))
                super.draw(canvas)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This registration is paired with the removal in onDetachedFromWindow.
        LockManager.getInstance().registerDirectionListener(settingChangedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LockManager.getInstance().removeDirectionListener(settingChangedListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        blurImageView = findViewById(R.id.im_bg_blur)
        touchLayout = findViewById(R.id.lock_screen_touch_layout)

        // Bubbles are created here, after inflation, once the child views exist.
        bubbleEffect = LockBubbleEffect(this).also {
            it.addBubbles()
        }
    }

    override fun onMotionEventMove(x: Float, y: Float) {
        if (effectType == 1) {
            bubbleEffect?.showBubble(touchLayout, x.toInt(), y.toInt())
        }
    }

    override fun onMotionEventDown(x: Float, y: Float) {
        // The start point becomes the circle center when the direction is outside 0-3.
        startCenterX = x
        startCenterY = y
    }

    // Circle center: an edge midpoint for directions 0-3, otherwise the touch-down point
    private fun calculateCoordinate(): Array<Float> {
        val coordinate = arrayOf(startCenterX, startCenterY)
        // Directions 0, 1, 2 and 3 select the midpoint of the right, left, bottom and top edge.
        when (direction) {
            0 -> {
                coordinate[0] = width.toFloat()
                coordinate[1] = height / 2F
            }
            1 -> {
                coordinate[0] = 0F
                coordinate[1] = height / 2F
            }
            2 -> {
                coordinate[0] = width / 2F
                coordinate[1] = height.toFloat()
            }
            3 -> {
                coordinate[0] = width / 2F
                coordinate[1] = 0F
            }
        }
        return coordinate
    }

    override fun setDirectionAndProgress(type: Int, progress: Float) {
        this.direction = type
        this.progress = progress
        // The invalidate causes draw to run again and read the new direction and progress.
        invalidate()
    }

    override fun animateEffect(progress: Float, state: Int) {
        // The stored state is used on the next draw.
        this.state = state
    }
}
