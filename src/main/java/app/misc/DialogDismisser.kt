/*
 * Reusable dialog action that just dismisses its dialog, ignoring a null one.
 */
package app.misc

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DialogDismisser : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog?, which: Int) {
        dialog?.dismiss()
    }

}
