/*
 * Plain int constants, so any other int is still accepted and goes to the temp folder in
 * StorageHelper.
 */
package com.privibex.framework.utils.storage

/**
 * Kinds of files the app stores, each in its own folder (see StorageHelper).
 */
object StorageType {
    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 2
    const val TYPE_TEMP = 3
    const val TYPE_EMOTICON = 4
}
