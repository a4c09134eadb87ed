/*
 * Builds and shows QMUI message dialogs with a title, a message and two buttons. Every public
 * function ends in buildMessageDialog, which wraps each caller action in NegativeListener or
 * PositiveListener, so a button with no action just dismisses the dialog. The shorter overloads
 * always pass cancelable as true and leave the negative label and action null, then call show().
 * The full overload passes every argument through and calls showWithImmersiveCheck().
 * showMessageDialog and showTitledMessageDialog only forward to these overloads.
 */
package app.dialog

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DialogFactory {
    /**
     * Actions are added negative first and positive second, and that is the order the builder
     * receives them in.
     */
    private fun buildMessageDialog(
        context: Context, title: String? = null, message: String? = null,
        negative: String? = null, negativeAction: QMUIDialogAction.ActionListener? = null, cancelable: Boolean = true,
        positive: String? = null, positiveAction: QMUIDialogAction.ActionListener? = null,
    ): QMUIDialog {
        // Null button labels fall back to the defaults, so both buttons are always shown. The same
        // cancelable flag is passed to setCancelable() and setCanceledOnTouchOutside().
        return QMUIDialog.MessageDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setCanceledOnTouchOutside(cancelable)
            .addAction(negative ?: "取消", NegativeListener(negativeAction))
            .addAction(positive ?: "确定", PositiveListener(positiveAction))
            .create()
    }

    /**
     * Passes null as the title, so the second argument is shown as the message, and the negative
     * button only dismisses.
     */
    fun showMessagePositiveDialog(
        context: Context, message: String?,
        positive: String? = null, callback: QMUIDialogAction.ActionListener? = null,
    ) {
        buildMessageDialog(
            context, null, message,
            null, null, true, positive, callback
        ).show()
    }

    /**
     * The negative button gets the default label and no action, so tapping it dismisses the
     * dialog.
     */
    fun showMessagePositiveDialog(
        context: Context, title: String?, message: String? = null,
        positive: String? = null, positiveAction: QMUIDialogAction.ActionListener? = null,
    ) {
        buildMessageDialog(
            context, title, message,
            null, null, true, positive, positiveAction
        ).show()
    }

    /**
     * cancelable has no default and comes after parameters that do, so callers must name it or
     * pass every argument before it.
     */
    fun showMessagePositiveDialog(
        context: Context, title: String?, message: String? = null,
        positive: String? = null, positiveAction: QMUIDialogAction.ActionListener? = null,
        negative: String? = null, negativeAction: QMUIDialogAction.ActionListener? = null,
        cancelable: Boolean,
    ) {
        buildMessageDialog(
            context, title, message,
            negative, negativeAction, cancelable, positive, positiveAction
        ).showWithImmersiveCheck()
    }

    /**
     * Title, message, and both buttons with their actions; shown with the immersive check.
     */
    fun showMessageDialog(
        context: Context, title: String?, message: String? = null,
        positive: String? = null, positiveListener: QMUIDialogAction.ActionListener? = null,
        negative: String? = null, negativeListener: QMUIDialogAction.ActionListener? = null,
        cancelable: Boolean,
    ) = showMessagePositiveDialog(context, title, message, positive, positiveListener, negative, negativeListener, cancelable)

    /**
     * Title and message; the positive button runs listener, the negative one dismisses.
     */
    fun showTitledMessageDialog(
        context: Context, title: String?, message: String?,
        positive: String? = null, listener: QMUIDialogAction.ActionListener?,
    ) = showMessagePositiveDialog(context, title, message, positive, listener)

    /**
     * Runs the caller's action if one was given, and that action is then responsible for closing
     * the dialog; with no action, a click only dismisses.
     */
    class NegativeListener(private val listener: QMUIDialogAction.ActionListener?) : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, which: Int) {
            // onClick() returns Unit, so the elvis only fires when listener is null.
            listener?.onClick(dialog, which) ?: dialog?.dismiss()
        }
    }

    /**
     * Mirrors NegativeListener for the positive button.
     */
    class PositiveListener(private val listener: QMUIDialogAction.ActionListener?) : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, which: Int) {
            // Same elvis logic as NegativeListener: the dialog is dismissed only when no listener
            // was supplied.
            listener?.onClick(dialog, which) ?: dialog?.dismiss()
        }
    }
}
