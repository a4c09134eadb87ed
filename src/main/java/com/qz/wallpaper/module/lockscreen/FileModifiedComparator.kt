package com.qz.wallpaper.module.lockscreen

import java.io.File
import java.util.Comparator

/**
 * Orders files by their last modified time, oldest first.
 */
object FileModifiedComparator : Comparator<File> {
    /**
     * Missing files report 0, so they sort first; equal times compare as 0.
     */
    override fun compare(f1: File, f2: File): Int {
        return f1.lastModified().compareTo(f2.lastModified())
    }
}
