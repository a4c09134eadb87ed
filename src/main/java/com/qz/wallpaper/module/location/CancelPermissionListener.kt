package com.qz.wallpaper.module.location

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

/**
 * Negative button does nothing, so the city list stays open.
 */
object CancelPermissionListener : i_2.b_2 {

    override fun a(dialog: h_2?, index: Int) {

    }

}
