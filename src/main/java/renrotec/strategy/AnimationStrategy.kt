/*
 * Builds show and hide Animators for a floating view placed inside a parent ViewGroup, given its
 * SidePattern; either result may be null.
 */
package renrotec.strategy

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import com.lzf.easyfloat.enums.SidePattern

/**
 * 浮窗进出场动画策略
 */
interface AnimationStrategy {

    fun createShowAnimator(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator?

    fun createHideAnimator(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator?
}
