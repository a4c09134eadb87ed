/*
 * Accepts only regular files whose absolute path ends in lowercase ".jpg" or ".png"; directories
 * are rejected.
 */
package com.qz.wallpaper.module.ralnelix

import java.io.File
import java.io.FileFilter

internal object ImageFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        val absolutePath = pathname.absolutePath
        return if (pathname.isFile) {
            absolutePath.endsWith(".jpg") || absolutePath.endsWith(".png")
        } else false
    }
}
