package com.qz.wallpaper.module.lockscreen.view

/** The lock touch layout's interceptor is the one TouchInterceptor. */
typealias LockTouchInterceptor = com.qz.wallpaper.module.lockscreen.touch.TouchInterceptor
