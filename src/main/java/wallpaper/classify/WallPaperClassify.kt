/*
 * Model for one wallpaper category, filled from JSON through the serialized names, with its nested
 * albums in subClassList.
 */
package wallpaper.classify

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.qz.wallpaper.module.wallpaper.entity.WallPaperAlbum

/**
 * Every field has a default, so the class can be built with no arguments, and fields with no value
 * stay null.
 */
data class WallPaperClassify(@SerializedName("classId")
                             val classId: String? = null,
                             @SerializedName("className")
                             val className: String? = null,
                             @SerializedName("picUrl")
                             val picUrl: String? = null,
                             @SerializedName("modify")
                             val modify: String? = null,
                             @SerializedName("description")
                             val description: String? = null,
                             @SerializedName("subClass")
                             val subClassList: ArrayList<WallPaperAlbum>? = null,
                             var type: Int = 0) : MultiItemEntity {

    /**
     * Returns the mutable type field, so a multi-type adapter picks the layout from whatever type
     * was last assigned, 0 by default.
     */
    override fun getItemType() : Int {
        return type
    }
}
