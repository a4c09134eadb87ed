package com.privibex.framework.uikit.widget.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import c.d.a.c.w0
import com.privibex.framework.R
import com.privibex.framework.uikit.widget.dialog.DialogPlusContract
import com.privibex.framework.uikit.widget.dialog.DialogPlusDelegate

/**
 * 可自定义Gravity的PopupWindow
 */
class PopupWindowPlus(private val popupWindowBuilder: PopupWindowPlusBuilder) : DialogPlusContract {

    private val context = popupWindowBuilder.getBuilder().getContext()

    /**
     * Popup遮罩
     */
    private var maskView: FrameLayout? = null

    private val dialogDelegate by lazy {
        DialogPlusDelegate(this, popupWindowBuilder.getBuilder())
    }
    private val windowManager by lazy {
        popupWindowBuilder.getBuilder().getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * InflaterLayout的外面的那个布局
     */
    private val outerContainer: ViewGroup

    /**
     * 自己指定的contentView的尺寸
     */
    private val contentContainer: ViewGroup

    private val popupWindow = PopupWindow(context).apply {
        val builder = popupWindowBuilder.getBuilder()
        width = builder.layoutParams.width
        height = builder.layoutParams.height
        isFocusable = true
        isOutsideTouchable = builder.isOutsideTouchable()
        animationStyle.takeIf { it != -1 }
            ?.let { animationStyle = it }
        // A non-null background lets outside touches dismiss a PopupWindow on older Android
        // releases. A transparent one leaves the content's own look.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置透明背景
    }

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_popup_window_container, null)
        outerContainer = view.findViewById(R.id.popup_outer_container)
        contentContainer = view.findViewById(R.id.popup_content_container)
        contentContainer.layoutParams = popupWindowBuilder.getBuilder().layoutParams
        popupWindowBuilder.getBackgroundRes().takeIf { it != -1 }
            ?.let { contentContainer.setBackgroundResource(it) }
        //findViewById完成后给DialogPlusDelegate赋值
        dialogDelegate.initView(inflater, outerContainer, contentContainer)

        popupWindow.contentView = view

        // Every dismiss path removes the mask, so it never outlives the popup.
        popupWindow.setOnDismissListener {
            popupWindowBuilder.getDismissListener()?.onDismiss()
            removeMask()
        }
    }

    /**
     * Dismiss消失动画
     */
    fun dismiss() {
        dialogDelegate.dismiss {
            popupWindow.dismiss()
        }
    }

    /**
     * 删除背景遮罩
     */
    private fun removeMask() {
        maskView?.apply {
            windowManager.removeViewImmediate(this)
            // Cleared so a second call does nothing and the next addMask builds a new view.
            maskView = null
        }
    }

    fun showAtLocation(anchor: View, xOffset: Int = 0, yOffset: Int = 0) {
        // Offsets are subtracted, so positive values shift the popup left and up from the computed
        // top-left corner.
        val pos = calculatePopWindowPos(anchor, popupWindow.contentView)
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0] - xOffset, pos[1] - yOffset)
    }

    /**
     * Two-argument calls come here, not to the offset overload, because Kotlin prefers the
     * candidate that needs no default arguments. Without it, showAtLocation(anchor, 5) would be
     * ambiguous.
     */
    fun showAtLocation(anchor: View, gravity: Int) {
        showAtLocation(anchor, gravity, false)
    }

    fun showAtLocation(anchor: View, gravity: Int, showMask: Boolean = false) {

        if (showMask) {
            addMask(anchor)
        }

        popupWindow.showAtLocation(anchor, gravity, 0, 0)
    }

    fun showAsDropDown(anchor: View, showMask: Boolean = false) {
        if (showMask) {
            addMask(anchor)
        }
        popupWindow.showAsDropDown(anchor)
    }

    private fun addMask(anchorView: View) {
        val lp = WindowManager.LayoutParams()
        //设置width、height
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        //设置format
        lp.format = PixelFormat.TRANSLUCENT
        //添加层级参数
        lp.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
        // Context must be an Activity whose decor view is attached. FIRST_SUB_WINDOW needs that
        // parent window token.
        lp.token = (context as Activity).window.decorView.windowToken

        val location = intArrayOf(0, 0)
        anchorView.getLocationOnScreen(location)

        if (maskView == null) {

            FrameLayout(context).apply {
                View(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        // The mask covers only what is below the anchor's bottom edge. An anchor
                        // at y 300 with height 80 gives a top margin of 380.
                        topMargin = location[1] + anchorView.height
                    }
                    setBackgroundColor(context.resources.getColor(popupWindowBuilder.getBuilder().getMaskColor()))
                    fitsSystemWindows = false
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Back removes only the mask; the popup stays open.
                            removeMask()
                            return@setOnKeyListener true
                        }
                        return@setOnKeyListener false
                    }
                }.also {
                    addView(it)
                }
            }.also {
                maskView = it
                windowManager.addView(it, lp)
            }
        }
    }

    /**
     * 定位PopupWindow在View内最优位置
     * @return IntArray左上
     */
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        var windowPos = intArrayOf(0, 0)
        val anchorLoc = intArrayOf(0, 0)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        val screenHeight = w0.e()
        val screenWidth = w0.f()
        // Zero specs are UNSPECIFIED, so this measures the content's own wrapped size, whatever
        // its layout params are.
        contentView.measure(0, 0)
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth
        val spaceBottom = screenHeight - anchorLoc[1] - anchorHeight
        // If the popup does not fit below the anchor, it goes above. For example, with
        // screenHeight 2000, anchor top 1700 and height 100, spaceBottom is 200; a popup 300 high
        // starts at y 1400. X is always screenWidth - popupWidth, flush right.
        if (spaceBottom < popupHeight) {
            windowPos[0] = screenWidth - popupWidth
            windowPos[1] = anchorLoc[1] - popupHeight

        } else {
            windowPos[0] = screenWidth - popupWidth
            windowPos[1] = anchorLoc[1] + anchorHeight
        }
        return windowPos
    }

    override fun setOnClick(v: View) {
    }

}
