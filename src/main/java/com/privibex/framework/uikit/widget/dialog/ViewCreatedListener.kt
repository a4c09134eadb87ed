/*
 * One callback with two arguments: the ViewHolder over the views and the DialogFragment itself.
 */
package com.privibex.framework.uikit.widget.dialog

import androidx.fragment.app.DialogFragment
import ui.holder.ViewHolder

/**
 * Binds the inflated dialog views; the holder wraps the dialog's root view.
 */
interface ViewCreatedListener {
    fun onViewCreated(viewHolder: ViewHolder, dialogFragment: DialogFragment)
}
