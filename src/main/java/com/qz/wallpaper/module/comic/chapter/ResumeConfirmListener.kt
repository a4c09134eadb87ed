package com.qz.wallpaper.module.comic.chapter

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2
import com.qz.wallpaper.module.comic.entity.ComicChapter
import app.prefs.CommConfigPrefs

class ResumeConfirmListener(private val builder: h_2.b_2, private val chapter: ComicChapter, private val index: Int, private val list: ArrayList<ComicChapter>,private val presenter: ComicChapterPresenter) : i_2.b_2 {
    override fun a(dg: h_2, v: Int) {
        // When builder.i() is true, the never-remind preference is stored before jumping.
        if (builder.i()) {
            CommConfigPrefs.setComicReadNeverRemind()
        }

        presenter.showChapter(chapter = chapter, index = index)
        dg.dismiss()
    }
}
