/*
 * Dismisses the resume-reading dialog, leaving chapter and preferences unchanged.
 */
package com.qz.wallpaper.module.comic.chapter

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object ResumeCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dg: QMUIDialog, v: Int) {
        dg.dismiss()
    }

}
