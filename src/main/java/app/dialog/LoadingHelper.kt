/*
 * Creates one loading tip dialog on the first show() and reuses it afterwards. show() and
 * dismiss() both check isShowing, so repeated calls have no effect.
 */
package app.dialog

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class LoadingHelper(private val context: Context, private val cancelable: Boolean = true) {
    var dialog: QMUITipDialog? = null

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun show() {
        if (dialog == null) {
            dialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create()
            // cancelable is applied only once, when the dialog is first created.
            dialog!!.setCancelable(cancelable)
        }
        dialog?.takeUnless { v -> v.isShowing }?.show()
    }
}
