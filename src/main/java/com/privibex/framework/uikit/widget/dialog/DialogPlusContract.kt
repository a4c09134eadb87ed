package com.privibex.framework.uikit.widget.dialog

import android.view.View

/**
 * What DialogPlusDelegate calls back on its host (DialogPlusFragment or PopupWindowPlus).
 */
interface DialogPlusContract {
    /** A click on the inflated content. */
    fun setOnClick(v: View)
}
