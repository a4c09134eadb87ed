package com.qz.wallpaper.http

/** The app's response wrapper, used raw where no member of data is read. */
typealias ApiResponse = app.http.method.mapping.ApiResponse<Any>
