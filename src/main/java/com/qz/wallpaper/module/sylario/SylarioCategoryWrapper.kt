/*
 * Re-exports the wrapper library's SylarioCategoryWrapper under this package unchanged.
 */
package com.qz.wallpaper.module.sylario

typealias SylarioCategoryWrapper = app.sylario.wrapper.SylarioCategoryWrapper
