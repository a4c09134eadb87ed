package com.qz.wallpaper.module.location

import c.d.a.c.n0
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * Positive button of the location-permission dialog shown by ChooseCityActivity.
 */
object AllowPermissionListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        n0.h()
    }

}
