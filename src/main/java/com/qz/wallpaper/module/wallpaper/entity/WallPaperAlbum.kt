package com.qz.wallpaper.module.wallpaper.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A sub-category (album) of a wallpaper category, parsed from its "subClass" entries.
 */
@Parcelize
class WallPaperAlbum(
    @SerializedName("classId") val id: String? = null,
    @SerializedName("className") val title: String? = null,
    @SerializedName("description") val desc: String? = null,
    @SerializedName("picUrl") val cover: String? = null
) : Parcelable
