/*
 * Re-exports the wrapper library's SylarioItemWrapper under this package unchanged.
 */
package com.qz.wallpaper.module.sylario

typealias SylarioItemWrapper = app.sylario.wrapper.SylarioItemWrapper
