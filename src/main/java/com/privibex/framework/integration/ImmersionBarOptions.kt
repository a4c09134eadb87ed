/*
 * Collects status bar settings into an options object built through a nested Builder. The private
 * constructor copies each Builder field once, so later Builder changes do not affect objects
 * already built, and one Builder can produce several objects. Defaults come from the Builder
 * fields: no fitsSystemWindows, keyboard adaptation on, dark status bar font at 0.2 alpha, no
 * anchor view, and a color resource id.
 */
package com.privibex.framework.integration

import android.view.View
import com.privibex.framework.R

/**
 * Only Builder.build can create instances, because the constructor is private.
 */
class ImmersionBarOptions private constructor(builder: Builder) {

    /**
     * 布局自动适应状态栏
     */
    val fitsSystemWindows: Boolean = builder.fitsSystemWindows

    /**
     * 状态栏颜色
     */
    val statusBarColor: Int = builder.statusBarColor

    /**
     * 是否启用软键盘适配
     */
    val keyboardEnable: Boolean = builder.keyboardEnable

    /**
     * 状态栏字体是否为深色
     */
    val statusBarDarkFont: Boolean = builder.statusBarDarkFont

    /**
     * 状态栏深色字体的透明度
     */
    val statusBarDarkAlpha: Float = builder.statusBarDarkAlpha

    /**
     * 锚点
     */
    val titleBarMarginTop: View? = builder.titleBarMarginTop

    class Builder {

        /**
         * 布局自动适应状态栏
         */
        internal var fitsSystemWindows: Boolean = false

        /**
         * 状态栏颜色
         */
        internal var statusBarColor: Int = R.color.status_bar_color

        /**
         * 是否启用软键盘适配
         */
        internal var keyboardEnable: Boolean = true

        /**
         * 状态栏字体是否为深色
         */
        internal var statusBarDarkFont: Boolean = true

        /**
         * 状态栏深色字体的透明度
         */
        internal var statusBarDarkAlpha: Float = 0.2f

        /**
         * 锚点
         */
        internal var titleBarMarginTop: View? = null

        /**
         * 布局自动适应状态栏
         */
        fun fitsSystemWindows(boolean: Boolean = true): Builder {
            // Called with no argument, this turns fitting on; each setter returns this Builder so
            // calls can chain.
            this.fitsSystemWindows = boolean
            return this
        }

        /**
         * 状态栏颜色
         */
        fun statusBarColor(color: Int): Builder {
            // Stores the value as given; the default held here is a color resource id, not a color
            // value.
            this.statusBarColor = color
            return this
        }

        /**
         * 是否启用软键盘适配
         */
        fun keyboardEnable(boolean: Boolean = true): Builder {
            this.keyboardEnable = boolean
            return this
        }

        /**
         * 状态栏字体是否为深色
         */
        fun statusBarDarkFont(boolean: Boolean = true): Builder {
            this.statusBarDarkFont = boolean
            return this
        }

        /**
         * 状态栏深色字体的透明度
         */
        fun statusBarDarkAlpha(float: Float = 0.2f): Builder {
            // Calling with no argument sets the alpha back to 0.2, the same value the field starts
            // with.
            this.statusBarDarkAlpha = float
            return this
        }

        /**
         * 锚点
         */
        fun anchorTo(anchor: View): Builder {
            // The anchor view is stored in titleBarMarginTop, so built options keep a reference to
            // that view.
            this.titleBarMarginTop = anchor
            return this
        }

        /**
         * 构造此对象
         */
        fun build(): ImmersionBarOptions {
            // Passes this Builder to the private constructor, which reads its current field
            // values.
            return ImmersionBarOptions(this)
        }
    }
}
