package app.dialog

import android.content.Context
import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

object DialogFactory {
    private fun buildMessageDialog(
        context: Context, title: String? = null, message: String? = null,
        negative: String? = null, negativeAction: i_2.b_2? = null, cancelable: Boolean = true,
        positive: String? = null, positiveAction: i_2.b_2? = null,
    ): h_2 {
        // Null button labels fall back to the defaults, so both buttons are always shown. The same
        // cancelable flag is passed to a() and b().
        return h_2.h_3(context)
            .a(title)
            .a(message as CharSequence?)
            .a(cancelable)
            .b(cancelable)
            .a(negative ?: "取消", NegativeListener(negativeAction))
            .a(positive ?: "确定", PositiveListener(positiveAction))
            .a()
    }

    fun showMessagePositiveDialog(
        context: Context, message: String?,
        positive: String? = null, positiveAction: i_2.b_2? = null,
    ) {
        buildMessageDialog(
            context, null, message,
            null, null, true, positive, positiveAction
        ).show()
    }

    fun showMessagePositiveDialog(
        context: Context, title: String?, message: String? = null,
        positive: String? = null, positiveAction: i_2.b_2? = null,
    ) {
        buildMessageDialog(
            context, title, message,
            null, null, true, positive, positiveAction
        ).show()
    }

    fun showMessagePositiveDialog(
        context: Context, title: String?, message: String? = null,
        positive: String? = null, positiveAction: i_2.b_2? = null,
        negative: String? = null, negativeAction: i_2.b_2? = null,
        cancelable: Boolean,
    ) {
        buildMessageDialog(
            context, title, message,
            negative, negativeAction, cancelable, positive, positiveAction
        ).b()
    }

    /**
     * With no action, the button just dismisses the dialog. A supplied action replaces that, so it
     * must dismiss the dialog itself.
     */
    class NegativeListener(private val listener: i_2.b_2?) : i_2.b_2 {
        override fun a(dialog: h_2?, which: Int) {
            // a() returns Unit, so the elvis only fires when listener is null.
            listener?.a(dialog, which) ?: dialog?.dismiss()
        }
    }

    class PositiveListener(private val listener: i_2.b_2?) : i_2.b_2 {
        override fun a(dialog: h_2?, which: Int) {
            listener?.a(dialog, which) ?: dialog?.dismiss()
        }
    }
}
