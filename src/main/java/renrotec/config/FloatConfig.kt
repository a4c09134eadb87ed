/*
 * Holds a floating window's settings: the SidePattern it sticks to, DEFAULT unless set, and an
 * optional WindowStrategy that builds the Animators for showing and hiding the window through a
 * WindowManager.
 */
package renrotec.config

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.SidePattern

/**
 * 浮窗配置: the side it sticks to and its window animation
 */
class FloatConfig(
    var sidePattern: SidePattern = SidePattern.DEFAULT,
    var windowStrategy: WindowStrategy? = null
) {

    /**
     * windowManager浮窗的进出场动画
     */
    interface WindowStrategy {

        /**
         * Receives the view together with its LayoutParams and the WindowManager, so an animation
         * can move the window itself. The nullable return type lets an implementation give no
         * Animator.
         */
        fun createShowAnimator(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator?

        fun createHideAnimator(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator?
    }
}
