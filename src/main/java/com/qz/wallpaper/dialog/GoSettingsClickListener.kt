/*
 * Singleton dialog action listener whose click handler dismisses the dialog it belongs to.
 */
package com.qz.wallpaper.dialog

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object GoSettingsClickListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
