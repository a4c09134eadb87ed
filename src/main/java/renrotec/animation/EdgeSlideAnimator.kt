/*
 * Builds 500 ms animators that slide a view in from, or out past, a parent edge. Both create
 * methods first call measureLocationData, which stores the view's edge gaps in shared fields.
 * getAnimationData then reads those fields and, based on sidePattern, picks a property and an
 * off-edge start value. Show animates from that start to the current translation, and hide runs
 * the reverse. The fields are overwritten on every call, so the instance only holds the last
 * measured view.
 */
package renrotec.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.lzf.easyfloat.enums.SidePattern
import renrotec.strategy.AnimationStrategy

/**
 * 滑动出入屏幕动画
 */
open class EdgeSlideAnimator : AnimationStrategy {

    private var left: Int = 0
    private var right: Int = 0
    private var top: Int = 0
    private var bottom: Int = 0
    /**
     * horizontal and vertical hold the nearer gap on each axis; the fallback branch compares them
     * to choose an axis.
     */
    private var horizontal: Int = 0 // 左右最小值
    private var vertical: Int = 0 // 上下最小值
    private var rect: Rect = Rect()
    private var parentRect: Rect = Rect()

    /**
     * Each value is the edge gap plus the view's size plus its current translation, which puts the
     * view fully beyond that edge. For example, right 100, width 200 and translationX 0 give 300.
     * The top and left versions are negated, so they move the view up or left.
     */
    private val View.rightDistance: Float get() = this@EdgeSlideAnimator.right + width + translationX
    private val View.topDistance: Float get() = -(this@EdgeSlideAnimator.top + height) + translationY
    private val View.bottomDistance: Float get() = this@EdgeSlideAnimator.bottom + height + translationY
    private val View.leftDistance: Float get() = -(this@EdgeSlideAnimator.left + width) + translationX

    override fun createShowAnimator(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator? {
        measureLocationData(view, parentView)
        val data = getAnimationData(view, sidePattern)
        // Values run from off-edge to the current translation, so the view slides in and stops
        // where it was.
        return ObjectAnimator.ofFloat(view, data.first, data.second, data.third)
            .setDuration(500)
    }

    override fun createHideAnimator(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator? {
        measureLocationData(view, parentView)
        val data = getAnimationData(view, sidePattern)
        // Start and end are swapped, so the view leaves from its current place toward the same
        // edge.
        return ObjectAnimator.ofFloat(view, data.first, data.third, data.second)
            .setDuration(500)
    }

    private fun getAnimationData(view: View, sidePattern: SidePattern): Triple<String, Float, Float> {
        val param: String
        val start: Float
        val end: Float
        when(sidePattern) {
            SidePattern.LEFT, SidePattern.RESULT_LEFT -> {
                param = "translationX"
                start = view.leftDistance
            }
            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> {
                param = "translationX"
                start = view.rightDistance
            }
            SidePattern.TOP, SidePattern.RESULT_TOP -> {
                param = "translationY"
                start = view.topDistance
            }
            SidePattern.BOTTOM, SidePattern.RESULT_BOTTOM -> {
                param = "translationY"
                start = view.bottomDistance
            }
            SidePattern.DEFAULT, SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL -> {
                param = "translationX"
                // The nearer horizontal side wins; on a tie (left == right) the view slides toward
                // the right.
                start = if (left < right) view.leftDistance else view.rightDistance
            }
            SidePattern.AUTO_VERTICAL, SidePattern.RESULT_VERTICAL -> {
                param = "translationY"
                start = if (top < bottom) view.topDistance else view.bottomDistance
            }
            else -> {
                if (horizontal <= vertical) {
                    param = "translationX"
                    start = if (left < right) view.leftDistance else view.rightDistance
                } else {
                    param = "translationY"
                    start = if (top < bottom) view.topDistance else view.bottomDistance
                }
            }
        }
        // The end value is the current translation on the chosen axis, so the view settles back
        // where it started.
        end = if ("translationX" == param) view.translationX else view.translationY
        return Triple(param, start, end)
    }

    /**
     * Must run before getAnimationData, because that method only reads the fields filled here.
     */
    private fun measureLocationData(view: View, parentView: ViewGroup) {
        view.getGlobalVisibleRect(rect)
        parentView.getGlobalVisibleRect(parentRect)
        left = rect.left
        right = parentRect.right - rect.right
        top = rect.top - parentRect.top
        bottom = parentRect.bottom - rect.bottom
        horizontal = minOf(left, right)
        vertical = minOf(top, bottom)
        // 判断元素距离设备各个边界值的大小。
    }
}
