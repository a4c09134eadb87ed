/*
 * Forwards show and hide animator requests for a window-attached view to the window strategy in
 * FloatConfig, passing the layout params, window manager and configured side pattern; with no
 * strategy, both return null.
 */
package renrotec.animation

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import renrotec.config.FloatConfig

/**
 * windowManager动画创建类
 */
class WindowAnimationHelper(
    private val view: View,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager, private val config: FloatConfig
) {

    fun createShowAnimator(): Animator? {
        return config.windowStrategy?.createShowAnimator(view, params, windowManager, config.sidePattern)
    }

    fun createHideAnimator(): Animator? {
        return config.windowStrategy?.createHideAnimator(view, params, windowManager, config.sidePattern)
    }
}
