/*
 * Dialog action listener that does nothing, for buttons that need no extra action.
 */
package com.qz.wallpaper.module.wallpaper.collect

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object EmptyDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
    }
}
