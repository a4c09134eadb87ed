/*
 * Singleton dialog action listener that dismisses the dialog whose button was pressed.
 */
package com.qz.wallpaper.dialog

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object AlreadySetClickListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
