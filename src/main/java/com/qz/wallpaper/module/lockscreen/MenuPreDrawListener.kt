package com.qz.wallpaper.module.lockscreen

import android.view.ViewTreeObserver
import com.nineoldandroids.view.ViewHelper
import com.qz.wallpaper.R
import com.qz.wallpaper.module.lockscreen.menu.LockMenuLayout

/**
 * Moves the menu up by the menu layout's height once that height is known.
 */
class MenuPreDrawListener(
    private val menuLayout: LockMenuLayout,
    private val activity: LockScreenActivity
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val h = activity.findViewById<LockMenuLayout>(R.id.lock_menu_layout).height
        // Height is 0 until layout, so keep listening until it is measured, then unregister so the
        // shift happens once.
        if (h != 0) {
            ViewHelper.setTranslationY(menuLayout, -h.toFloat())
            menuLayout.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current frame draw.
        return true
    }
}
