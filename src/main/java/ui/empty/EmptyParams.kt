/*
 * Collects mutable settings for an empty-state display: a target container, a message view id with
 * text and an optional drawable icon, and an optional button with a label and click listener.
 * withMessage and withButton overwrite their fields on this same instance and return it, so calls
 * can be chained.
 */
package ui.empty

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

data class EmptyParams(
    var container: ViewGroup? = null,
    var messageViewId: Int = 0,
    var message: String? = null,
    @DrawableRes
    var messageIconResId: Int = 0,
    var showButton: Boolean = false,
    var buttonMessage: String? = null,
    var btnClickListener: View.OnClickListener? = null
) {
    fun setContainerIfPresent(optional: ViewGroup?) {
        if (null != optional) {
            this.container = optional
        }
    }

    /**
     * Called with no arguments, it turns the button on and resets any earlier label and listener
     * to null.
     */
    fun withButton(
        showButton: Boolean = true,
        buttonMessage: String? = null,
        btnClickListener: View.OnClickListener? = null
    ): EmptyParams {
        this.showButton = showButton
        this.buttonMessage = buttonMessage
        this.btnClickListener = btnClickListener
        return this
    }

    fun withMessage(
        @IdRes messageViewId: Int,
        message: String?,
        @DrawableRes messageIconResId: Int = 0
    ): EmptyParams {
        this.messageViewId = messageViewId
        this.messageIconResId = messageIconResId
        this.message = message
        return this
    }
}
