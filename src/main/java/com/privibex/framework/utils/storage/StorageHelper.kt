/*
 * Maps a StorageType to a folder path under the app's own storage and joins file names onto it.
 */
package com.privibex.framework.utils.storage

import com.blankj.utilcode.util.Utils

/**
 * Where the app keeps its files: one folder per StorageType under the app's own storage.
 * Downloaded images and videos land in the IMAGE and VIDEO folders, which "my downloads" lists.
 */
object StorageHelper {

    fun getDir(type: Int): String {
        val app = Utils.getApp()
        // Prefers the app's external files directory and falls back to internal filesDir when that
        // is unavailable.
        val root = app.getExternalFilesDir(null) ?: app.filesDir
        // TYPE_TEMP and any unknown type share the temp folder.
        val folder = when (type) {
            StorageType.TYPE_IMAGE -> "image"
            StorageType.TYPE_VIDEO -> "video"
            StorageType.TYPE_EMOTICON -> "emoticon"
            else -> "temp"
        }
        return root.absolutePath + "/" + folder
    }

    /**
     * Only builds the path string; the folder is not created here. For example, getPath("a.jpg",
     * TYPE_IMAGE) ends in /image/a.jpg.
     */
    fun getPath(name: String, type: Int): String = getDir(type) + "/" + name
}
