/*
 * Handles the resume dialog's confirm action by jumping to the saved chapter and then dismissing
 * the dialog. The builder is kept so its checkbox can be read at click time. The chapter and index
 * come from initData's history lookup, and the presenter does the switch.
 */
package com.qz.wallpaper.module.comic.chapter

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qz.wallpaper.module.comic.entity.ComicChapter
import app.prefs.CommConfigPrefs

class ResumeConfirmListener(private val builder: QMUIDialog.CheckBoxMessageDialogBuilder, private val chapter: ComicChapter, private val index: Int, private val list: ArrayList<ComicChapter>,private val presenter: ComicChapterPresenter) : QMUIDialogAction.ActionListener {
    override fun onClick(dg: QMUIDialog, v: Int) {
        // When builder.isChecked() is true, the never-remind preference is stored before jumping.
        if (builder.isChecked()) {
            CommConfigPrefs.setComicReadNeverRemind()
        }

        // Runs showChapter, which loads this chapter's images in replace mode and makes it the
        // current chapter.
        presenter.showChapter(chapter = chapter, index = index)
        dg.dismiss()
    }
}
