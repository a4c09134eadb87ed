package com.qz.wallpaper.dialog

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

object GoSettingsClickListener : i_2.b_2 {

    /**
     * Only dismisses the dialog. No settings screen is opened here.
     */
    override fun a(dialog: h_2, index: Int) {
        dialog.dismiss()
    }
}
