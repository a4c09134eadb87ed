/*
 * Parcelable holder for a photo list, the current URL and optional list parameters, with parceling
 * code generated by @Parcelize.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.os.Parcelable
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PhotoPreviewEntity(val photoList: ArrayList<PhotoEntity> = ArrayList(), val currUrl: String, var params: WallPaperListParams? = null) : Parcelable {

    override fun describeContents(): Int = 0

}
