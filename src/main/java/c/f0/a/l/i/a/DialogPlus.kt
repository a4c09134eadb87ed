/*
 * Gives the uikit dialog builders and ContentLayout names in this package, and adapts
 * ViewCreatedListener to an abstract class.
 */
package c.f0.a.l.i.a

import androidx.fragment.app.DialogFragment
import com.privibex.framework.uikit.widget.dialog.ContentLayout
import com.privibex.framework.uikit.widget.dialog.ViewCreatedListener
import ui.holder.ViewHolder

// The DialogPlus family under its shrunk package: the same classes as com.privibex.framework.uikit.widget.dialog.

typealias DialogPlusBuilder = com.privibex.framework.uikit.widget.dialog.DialogPlusBuilder

typealias PopupBuilder = com.privibex.framework.uikit.widget.dialog.PopupBuilder

typealias LayoutCreator = ContentLayout

/**
 * ViewCreatedListener as an abstract class, bound through onBind.
 */
abstract class ViewHolderCallback : ViewCreatedListener {
    abstract fun onBind(viewHolder: ViewHolder, dialogFragment: DialogFragment)

    /**
     * Passes the view-created event to onBind unchanged, so subclasses implement only onBind and
     * receive the same holder and dialog.
     */
    override fun onViewCreated(viewHolder: ViewHolder, dialogFragment: DialogFragment) = onBind(viewHolder, dialogFragment)
}
