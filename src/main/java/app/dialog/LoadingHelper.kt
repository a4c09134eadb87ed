package app.dialog

import android.content.Context
import c.v.a.q.g.l

class LoadingHelper(private val context: Context, private val cancelable: Boolean = true) {
    var dialog: l? = null

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * The dialog is built once and then reused. The isShowing checks keep repeated show or dismiss
     * calls harmless.
     */
    fun show() {
        if (dialog == null) {
            dialog = l.a(context)
                .a(1)
                .a("加载中...")
                .a()
            dialog!!.setCancelable(cancelable)
        }
        dialog?.takeUnless { v -> v.isShowing }?.show()
    }
}
