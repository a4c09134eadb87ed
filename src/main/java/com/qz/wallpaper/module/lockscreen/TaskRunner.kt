/*
 * A Runnable whose run simply calls start on the given LocationHelper.
 */
package com.qz.wallpaper.module.lockscreen

import app.location.LocationHelper

class TaskRunner(
    private val locationHelper: LocationHelper
) : Runnable {
    override fun run() {
        locationHelper.start()
    }
}
