package com.qz.wallpaper.dialog

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

object AlreadySetClickListener : i_2.b_2 {

    /**
     * Only dismisses. Reminder bookkeeping happens in the dismiss listener.
     */
    override fun a(dialog: h_2, index: Int) {
        dialog.dismiss()
    }
}
