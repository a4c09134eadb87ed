package com.qz.wallpaper.module.wallpaper.collect

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

/**
 * For dialog buttons that need a listener but should trigger no action.
 */
object EmptyDialogListener : i_2.b_2 {
    override fun a(dialog: h_2, index: Int) {
    }
}
