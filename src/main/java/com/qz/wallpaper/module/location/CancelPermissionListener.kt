/*
 * Dialog action that does nothing, not even dismissing the dialog it belongs to.
 */
package com.qz.wallpaper.module.location

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object CancelPermissionListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog?, index: Int) {

    }

}
