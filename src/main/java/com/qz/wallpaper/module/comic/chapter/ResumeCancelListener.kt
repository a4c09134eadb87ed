package com.qz.wallpaper.module.comic.chapter

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

/**
 * Only dismisses; the preference is unchanged and the requested chapter stays open.
 */
object ResumeCancelListener : i_2.b_2 {
    override fun a(dg: h_2, v: Int) {
        dg.dismiss()
    }

}
