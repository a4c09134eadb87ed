/*
 * Inflates the uikit_titlebar layout as a TitleBarLayout, adds it to the given container as soon
 * as the delegate is constructed, and forwards each setter to that layout. The title and
 * background setters return the delegate so calls can be chained; the other setters return
 * nothing.
 */
package com.privibex.framework.uikit.titlebar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ui.titlebar.TitleBarView

/**
 * @param titleBarContainer 容器
 */

class TitleBarDelegate(private val context: Context, titleBarContainer: ViewGroup) {

    /**
     * The lazy block runs during construction, because init reads this property right away.
     */
    val titleBarLayout: TitleBarLayout by lazy {
        (View.inflate(context, com.privibex.framework.R.layout.uikit_titlebar, null)) as TitleBarLayout
    }

    init {
        titleBarContainer.addView(titleBarLayout)
    }

    fun setRightTitle(text: String) {
        titleBarLayout.setRightTitle(text)
    }

    fun setLeftTitle(text: String) {
        titleBarLayout.setLeftTitle(text)
    }

    /**
     * Returns this delegate so further setters can be chained.
     */
    fun setTitle(title: String) = this.apply { titleBarLayout.setCenterTitle(title) }

    fun setTitleColor(color: Int) = this.apply { titleBarLayout.setCenterTitleColor(color) }

    fun setTitleBarBgColor(colorRes: Int) = this.apply {
        titleBarLayout.setTitleBarBgColor(colorRes)
    }

    /**
     * Turns a color resource id into a color int through the context before passing it on;
     * setTitleBarBgColor passes its argument through unchanged.
     */
    fun setBackgroundColorRes(colorRes: Int) = this.apply {
        titleBarLayout.setTitleBarBgColor(ContextCompat.getColor(context, colorRes))
    }

    fun setTitleBarListener(listener: TitleBarLayout.TitleBarListener) {
        titleBarLayout.titleBarListener = listener
    }

    fun bottomLineVisibility(visibility: Int) {
        titleBarLayout.bottomLineVisibility(visibility)
    }

    fun setRightBar(builder: TitleBarView.Builder) {
        titleBarLayout.setRightBar(builder)
    }

}
