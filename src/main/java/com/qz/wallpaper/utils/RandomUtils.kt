/*
 * Exposes app.prefs.RandomUtils under this package's utils name.
 */
package com.qz.wallpaper.utils

typealias RandomUtils = app.prefs.RandomUtils
