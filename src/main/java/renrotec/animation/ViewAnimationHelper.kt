/*
 * Binds a view, its parent and a side pattern to an optional AnimationStrategy and forwards show
 * and hide requests to it; with no strategy, both return null.
 */
package renrotec.animation

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import com.lzf.easyfloat.enums.SidePattern
import renrotec.strategy.AnimationStrategy

/**
 * view动画创建类
 *
 */
internal class ViewAnimationHelper(private val strategy: AnimationStrategy?, private val view: View, private val parentView: ViewGroup, private val sidePattern: SidePattern) {

    fun createShowAnimator(): Animator? {
        return strategy?.createShowAnimator(view, parentView, sidePattern)
    }

    fun createHideAnimator(): Animator? {
        return strategy?.createHideAnimator(view, parentView, sidePattern)
    }
}
