/*
 * Holds the PopupBuilder it was created from, together with display settings for the popup. Width
 * and height have private setters, nothing here changes them, and so both stay at -1. The
 * background resource is a constant. The dismiss listener setter returns this, so calls can be
 * chained.
 */
package popup.config

import android.widget.PopupWindow
import app.core.framework.ui.popup.builder.PopupBuilder

class PopupConfig constructor(builder: PopupBuilder) {

    private val builder: PopupBuilder = builder

    fun getBuilder() = builder

    /** -1: no background resource, so the content keeps its own. */
    fun getBackgroundRes() = -1
    var width = -1
        private set
    var height = -1
        private set
    private var dismissListener: PopupWindow.OnDismissListener? = null

    fun getDismissListener(): PopupWindow.OnDismissListener? {
        return dismissListener
    }

    fun setDismissListener(dismissListener: PopupWindow.OnDismissListener?): PopupConfig {
        this.dismissListener = dismissListener
        return this
    }

}
