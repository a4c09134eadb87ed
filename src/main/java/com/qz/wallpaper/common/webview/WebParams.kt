package com.qz.wallpaper.common.webview

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** What a web page screen shows; mute keeps the page's media from playing by itself. */
@Parcelize
data class WebParams(val url: String?, val title: String?, val mute: Boolean = false) : Parcelable
