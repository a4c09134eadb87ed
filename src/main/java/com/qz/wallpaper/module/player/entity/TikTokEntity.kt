package com.qz.wallpaper.module.player.entity

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

interface TikTokEntity : Parcelable {
    companion object {

        @JvmStatic
        fun arrayTikTokFromData(str: String?): List<TikTokEntity> {
            // The anonymous TypeToken subclass keeps the generic list type at runtime, which a
            // plain class literal would erase.
            val listType = object : TypeToken<ArrayList<TikTokEntity>>() {

            }.type
            return Gson().fromJson<List<TikTokEntity>>(str, listType)
        }
    }

    fun getVideoUrl(): String?
    fun getCoverImgUrl(): String?
}
