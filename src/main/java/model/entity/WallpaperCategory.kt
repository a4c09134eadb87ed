package model.entity

import com.google.gson.annotations.SerializedName

/**
 * 壁纸分类实体
 */
class WallpaperCategory(
        /**
         * 主键 id
         */
        @SerializedName("id")
        var id: String? = null,
        /**
         * 分组名称
         */
        @SerializedName("name")
        var name: String? = null,  
        /**
         * 服务器分组 id
         */
        @SerializedName("class_id")
        var classId: String? = null,
        /**
         * 分组大图
         */
        @SerializedName("big_pic")
        var bigPic: String? = null,
        /**
         * 壁纸偏移
         */
        @SerializedName("wp_offset")
        var wpOffset: Float? = 0f,
)
