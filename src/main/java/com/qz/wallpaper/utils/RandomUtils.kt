package com.qz.wallpaper.utils

/** One random helper for the app, kept in app.prefs. */
typealias RandomUtils = app.prefs.RandomUtils
