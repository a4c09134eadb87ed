/*
 * Gives this package the app.comic.web web delegate under a local name.
 */
package com.qz.wallpaper.module.comic

typealias CommonWebDelegate = app.comic.web.CommonWebDelegate
