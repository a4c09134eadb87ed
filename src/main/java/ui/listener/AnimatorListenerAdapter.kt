/*
 * Implements all four Animator.AnimatorListener callbacks as no-ops, so subclasses override only
 * the events they handle.
 */
package ui.listener

import android.animation.Animator

open class AnimatorListenerAdapter : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
