/*
 * initView must run before show or dismiss, because it stores the container those two animate.
 * Until then, show does nothing and dismiss runs its block at once.
 */
package com.privibex.framework.uikit.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils

/**
 * Inflates the builder's content layout into the host's content container and plays the enter
 * and exit animations on it. A click on the content goes to contract.setOnClick.
 */
class DialogPlusDelegate(private val contract: DialogPlusContract, private val builder: PopupBuilder) {
    private var content: ViewGroup? = null

    fun initView(layoutInflater: LayoutInflater, outMostContainer: ViewGroup, mainContentContainer: ViewGroup) {
        mainContentContainer.layoutParams = builder.layoutParams
        // Inflated with attachToRoot set to true, so the layout becomes a child of the container;
        // with no content layout, nothing is inflated.
        builder.contentLayout?.let { layoutInflater.inflate(it.layoutId, mainContentContainer, true) }
        // Only the first child takes the click; if the container is left empty, no listener is
        // set.
        mainContentContainer.getChildAt(0)?.setOnClickListener { contract.setOnClick(it) }
        content = mainContentContainer
    }

    fun show() {
        val view = content ?: return
        if (builder.enterAnim != 0) view.startAnimation(AnimationUtils.loadAnimation(view.context, builder.enterAnim))
    }

    /** Plays the exit animation, then runs block; without one, block runs at once. */
    fun dismiss(block: () -> Unit) {
        val view = content
        if (view == null || builder.exitAnim == 0) return block()
        val animation = AnimationUtils.loadAnimation(view.context, builder.exitAnim)
        view.startAnimation(animation)
        // block runs after the animation's declared duration via postDelayed, not from an
        // animation end listener.
        view.postDelayed({ block() }, animation.duration)
    }
}
