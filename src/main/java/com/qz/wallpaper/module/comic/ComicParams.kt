package com.qz.wallpaper.module.comic

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** comicUrl is the key the chapters are stored under (the comic id); chapterUrl the chapter to open. */
@Parcelize
data class ComicParams(val comicUrl: String, val chapterUrl: String) : Parcelable
