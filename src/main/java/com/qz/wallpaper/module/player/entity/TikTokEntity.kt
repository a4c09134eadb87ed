package com.qz.wallpaper.module.player.entity

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity

interface TikTokEntity : Parcelable {
    companion object {

        @JvmStatic
        fun arrayTikTokFromData(str: String?): List<TikTokEntity> {
            // The anonymous TypeToken subclass keeps the generic list type at runtime, which a
            // plain class literal would erase. The elements are read as LiveWallpaperEntity, the
            // one class that implements this interface, since Gson cannot create an interface.
            val listType = object : TypeToken<ArrayList<LiveWallpaperEntity>>() {

            }.type
            return Gson().fromJson<List<TikTokEntity>>(str, listType)
        }
    }

    fun getVideoUrl(): String?
    fun getCoverImgUrl(): String?
}
