/*
 * Pairs a PopupBuilder with three optional listeners. bindView and setViewCreatedListener both set
 * the same field, and dismissListener sets the dismiss listener.
 */
package com.privibex.framework.uikit.widget.dialog

import android.content.DialogInterface
import android.view.View

/**
 * What a DialogPlusFragment shows: the popup settings (size, gravity, margins, animations,
 * content layout) plus its listeners.
 */
class DialogPlusBuilder(val config: PopupBuilder) {

    /** 0 lets AlertDialog take the context theme's alertDialogTheme. */
    val themeResId = 0

    var viewConvertListener: ViewCreatedListener? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * There is no setter method for this listener; the property is assigned directly.
     */
    var onClickListener: OnClickListener? = null

    fun setViewCreatedListener(listener: ViewCreatedListener) {
        viewConvertListener = listener
    }

    fun bindView(listener: ViewCreatedListener) = setViewCreatedListener(listener)

    fun dismissListener(listener: DialogInterface.OnDismissListener) {
        onDismissListener = listener
    }

    /**
     * A fun interface, so a lambda can serve as the listener; it receives the DialogPlusFragment
     * along with the clicked view.
     */
    fun interface OnClickListener {
        fun onClick(dialog: DialogPlusFragment, v: View)
    }
}
