/*
 * Draws a bubble at a given point over the lock-screen wallpaper. addBubbles must run first: it
 * fills the container with a fixed pool of invisible CircleViews of random size. showBubble then
 * reuses the first idle bubble instead of creating views. Each accepted call samples the wallpaper
 * bitmap's colour at the point, tints the bubble and animates it over 1500 ms toward a random
 * offset while its alpha drops as 1 - value. The end runnable marks the bubble idle again.
 */
package app.lockscreen.effect

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.nineoldandroids.animation.ValueAnimator
import com.nineoldandroids.view.ViewHelper
import app.prefs.RandomUtils
import com.qz.wallpaper.module.lockscreen.AnimatorHelper
import com.qz.wallpaper.module.lockscreen.CircleView
import com.qz.wallpaper.module.lockscreen.view.LockTouchLayout

/**
 * 气泡特效
 */
class LockBubbleEffect(private val container: ViewGroup) {
    /**
     * Wall-clock time of the last accepted bubble; the initial 0 lets the first call through.
     */
    private var lastBubbleTimeMillis: Long = 0

    fun addBubbles() {
        // 动画childView事先添加好，后面只是移动childView的位置
        repeat(BubbleConstants.bubbleCount) {
            val bubble = CircleView(container.context)
            // Random diameter from RandomUtils.randomInt(15, 40) in dp, converted to pixels.
            val size = SizeUtils.dp2px(RandomUtils.randomInt(15, 40).toFloat())
            bubble.setSize(size, size).also {
                // 默认先全透明
                ViewHelper.setAlpha(bubble, 0.0f)
            }
            container.addView(bubble)
        }
    }

    fun showBubble(layout: LockTouchLayout?, x: Int, y: Int) {
        // Calls within 20 ms of the last accepted one are dropped; e.g. with calls 10 ms apart,
        // every other call passes.
        if (System.currentTimeMillis() - lastBubbleTimeMillis < BubbleConstants.minIntervalMillis) {
            // 控制气泡释放间隔
            return
        }
        lastBubbleTimeMillis = System.currentTimeMillis()

        val draw = layout?.drawable
        // Only a BitmapDrawable can be sampled; another drawable type or a null layout skips the
        // bubble.
        val bmpDraw = draw as? BitmapDrawable ?: return
        var bitmap: Bitmap? = bmpDraw.bitmap ?: return

        // getPixel throws on a recycled bitmap, so a recycled bitmap is treated as missing.
        if (bitmap?.isRecycled == true) {
            bitmap = null
        }
        bitmap ?: return

        // rateW is container width over bitmap width, e.g. 1080 / 540 = 2.
        val rateW = container.width.toFloat().div(bitmap.width.times(1.0f))
        // A point inside the bitmap is used as-is; otherwise both coordinates are divided by
        // rateW, e.g. (800, 1500) with rateW 2 gives (400, 750).
        val realX = if (x < bitmap.width && y < bitmap.height) {
            x
        } else {
            (x.div(rateW)).toInt()
        }
        val realY = if (x < bitmap.width && y < bitmap.height) {
            y
        } else {
            (y.div(rateW)).toInt()
        }
        // Clamped to the last column and row so a point past the edge still reads a pixel.
        val pixel = bitmap.getPixel(
            if (realX >= bitmap.width) bitmap.width - 1 else realX,
            if (realY >= bitmap.height) bitmap.height - 1 else realY
        )

        // 添加气泡效果：取第一个未在动画中的气泡
        var found: CircleView? = null
        // If every bubble in the pool is animating, nothing is shown.
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            if (child is CircleView && !child.isAnimating()) {
                found = child
                break
            }
        }
        val bubble = found ?: return
        // The bubble is marked busy before animating so later calls skip it.
        bubble.setIsAnimating(true)

        val size = bubble.curWidth
        val color = pixel
        bubble.setColor(color)
        bubble.invalidate()

        // The top-left corner is placed at the raw (x, y), not the scaled sampling point.
        bubble.layout(x, y, x + size, y + size)
        bubble.visibility = View.VISIBLE
        // 随机偏移距离
        val rangeMax = size.toFloat().times(5)
        val rangeMin = rangeMax.times(-1)
        val dx = RandomUtils.randomFloat(rangeMin, rangeMax)
        val dy = RandomUtils.randomFloat(rangeMin, 0f)

        AnimatorHelper.animate(bubble, 1500L, ValueAnimator.AnimatorUpdateListener { animator ->
            bubble.visibility = View.VISIBLE
            val value = animator.animatedValue as Float
            // 从起点运动到偏移位移
            bubble.layout(
                (x + dx.times(value)).toInt(),
                (y + dy.times(value)).toInt(),
                (x + dx.times(value) + size).toInt(),
                (y + dy.times(value) + size).toInt()
            )
            bubble.alpha = 1 - value
            bubble.invalidate()
        }, Runnable {
            // Returns the bubble to the idle pool; it keeps its last position and alpha until
            // reused.
            bubble.setIsAnimating(false)
        })
    }


}
