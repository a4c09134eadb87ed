/*
 * Implements every Animation.AnimationListener callback as a no-op, so subclasses override only
 * the events they need.
 */
package ui.listener

import android.view.animation.Animation

open class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
