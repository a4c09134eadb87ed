package com.qz.wallpaper.module.location

import com.blankj.utilcode.util.PermissionUtils
import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

/**
 * Positive button of the location-permission dialog shown by ChooseCityActivity.
 */
object AllowPermissionListener : i_2.b_2 {

    override fun a(dialog: h_2, index: Int) {
        dialog.dismiss()
        PermissionUtils.launchAppDetailsSettings()
    }

}
