/*
 * Dialog action that closes the dialog and opens this app's system settings page, where refused
 * permissions can be granted.
 */
package com.qz.wallpaper.module.location

import com.blankj.utilcode.util.PermissionUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object AllowPermissionListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        PermissionUtils.launchAppDetailsSettings()
    }

}
