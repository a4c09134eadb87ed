/*
 * Shows and hides a reader menu made of a top and a bottom child by sliding and fading those
 * children, not by changing the container's own visibility. The two children are looked up after
 * inflation from ids given in custom attributes. Calls to setVisibility with VISIBLE or GONE start
 * a 200 ms animation on each child, and a listener sets each child's real visibility when its
 * animation ends. isShow records the last requested state, which hideReaderMenu and showAnimation
 * read. Two seconds after inflation the menu hides itself.
 */
package com.qz.wallpaper.module.comic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils

import com.qz.wallpaper.R

/**
 * 漫画阅读设置菜单父布局，包含漫画阅读顶部和底部布局
 */
class ComicReaderMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val topLayoutId: Int
    private val bottomLayoutId: Int
    private var isShow = false
    private lateinit var topLayout: View
    private lateinit var bottomLayout: View
    /**
     * Distance the top bar slides upward: status bar plus action bar height, so it leaves the
     * screen completely.
     */
    private val topHeight = (BarUtils.getStatusBarHeight() + BarUtils.getActionBarHeight()).toFloat()
    private val bottomHeight = SizeUtils.dp2px(60F).toFloat()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ComicReaderMenuLayout, 0, 0)
        // The ids come from reader_top_id and reader_bottom_id, with -1 when an attribute is
        // absent.
        topLayoutId = array.getResourceId(R.styleable.ComicReaderMenuLayout_reader_top_id, -1)
        bottomLayoutId = array.getResourceId(R.styleable.ComicReaderMenuLayout_reader_bottom_id, -1)
        array.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        topLayout = findViewById(topLayoutId)
        bottomLayout = findViewById(bottomLayoutId)
        // Top padding equal to the status bar height keeps the top bar's content below the status
        // bar.
        topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // Takes the starting state from the visibility set at inflation.
        isShow = visibility == VISIBLE
        //启动2秒定时，隐藏阅读菜单布局
        postDelayed({ visibility = GONE }, 2000L)
    }

    /**
     * VISIBLE and GONE never reach super, so the container stays as it is and only the two
     * children animate. Other values such as INVISIBLE are applied to the container itself.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            VISIBLE -> {
                isShow = true
                alphaTransAnimation(topLayout, false, -topHeight)
                alphaTransAnimation(bottomLayout, false, bottomHeight)
            }
            GONE -> {
                isShow = false
                alphaTransAnimation(topLayout, true, -topHeight)
                alphaTransAnimation(bottomLayout, true, bottomHeight)
            }
            else -> super.setVisibility(visibility)
        }
    }

    /**
     * 设置View的淡入和淡出(200ms)
     * @param view 执行动画的view
     * @param out 是否为淡出，true为淡出，false为淡入
     * @param height 垂直方向的位移距离
     */
    private fun alphaTransAnimation(
        view: View,
        out: Boolean,
        height: Float
    ) {
        var startY = 0F
        var endY = 0F
        var startAlpha = 0F
        var endAlpha = 0F
        // To hide, the view moves from 0 to height and fades from 1 to 0. Showing reverses both.
        // For example, hiding the top bar with height -topHeight moves it upward by topHeight.
        if (out) {
            startY = 0F
            endY = height
            startAlpha = 1F
            endAlpha = 0F
        } else {
            startY = height
            endY = 0F
            startAlpha = 0F
            endAlpha = 1F
        }
        // The single 200 ms duration on the set applies to both the slide and the fade.
        val ts = AnimationSet(true)
        val tt = TranslateAnimation(0F, 0F, startY, endY)
        val aa = AlphaAnimation(startAlpha, endAlpha)
        ts.addAnimation(tt)
        ts.addAnimation(aa)
        ts.duration = 200L
        // The animation only changes how the view is drawn, so the listener must set the final
        // visibility.
        ts.setAnimationListener(VisibilityAnimationListener(view, out))
        view.startAnimation(ts)
    }

    /**
     * 监听器，动画结束时设置视图的可见性
     * @param view 视图实体
     * @param out 是否为渐出，true表示渐出，false表示淡入
     */
    class VisibilityAnimationListener(
        private val view: View,
        private val out: Boolean
    ) : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = if (out) GONE else VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    /**
     * 隐藏阅读菜单
     * @return 返回阅读菜单是否已经隐藏
     */
    fun hideReaderMenu(): Boolean {
        // Returns true only when it actually starts hiding, so a caller can tell whether the call
        // did anything.
        if (isShow) {
            visibility = GONE
            return true
        }
        return false
    }

    /**
     * 切换阅读菜单的显示状态
     */
    fun showAnimation() {
        visibility = if (isShow) GONE else VISIBLE
    }
}
