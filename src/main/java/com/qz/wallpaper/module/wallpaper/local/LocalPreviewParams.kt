/*
 * Copies the given paths into its own ArrayList, so later changes to the argument do not reach it.
 */
package com.qz.wallpaper.module.wallpaper.local

/**
 * The local image paths to page through in LocalPreviewActivity and the path shown first.
 */
class LocalPreviewParams(list: List<String> = listOf(), val path: String? = null) {
    val list = ArrayList(list)
}
