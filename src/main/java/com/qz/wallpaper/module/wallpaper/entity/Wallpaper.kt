/*
 * Parcels one wallpaper row for multi-type adapters. type, itemType() and getItemType() all return
 * position, and thumb and cover both return thumbUrl.
 */
package com.qz.wallpaper.module.wallpaper.entity

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

/**
 * One wallpaper (or topic) row from the wallpaper API. position -1 marks a client-side ad slot,
 * read back as type.
 */
@Parcelize
class Wallpaper(
    val id: String? = null,
    val wallpaperId: String? = null,
    val url: String? = null,
    val thumbUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val category: String? = null,
    val position: Int = 0
) : Parcelable, MultiItemEntity {
    val type: Int get() = position
    val thumb: String? get() = thumbUrl
    val cover: String? get() = thumbUrl
    val name: String? get() = title

    fun itemType(): Int = type

    override fun getItemType(): Int = type
}
