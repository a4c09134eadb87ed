/*
 * Parcels one preview picture whose url is required. title and imageUrl only return name and url,
 * and description is carried in the parcel without an alias.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One picture of a preview: its image url, name (shown as title), thumbnail and id.
 */
@Parcelize
class PhotoEntity(
    val url: String,
    val name: String? = null,
    val thumb: String? = null,
    val id: String? = null,
    val description: String? = null
) : Parcelable {
    val title: String? get() = name
    val imageUrl: String get() = url
    /** The thumbnail, or the image itself when there is none. */
    val thumbUrl: String get() = thumb ?: url
}
