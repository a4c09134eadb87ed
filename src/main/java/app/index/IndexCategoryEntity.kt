package app.index

import com.google.gson.annotations.SerializedName

data class IndexCategoryEntity(
    @SerializedName("title")
    val title: String?=null,
    @SerializedName("icon")
    val icon: String?=null,
    @SerializedName("schema")
    val schema: String?=null,
    @SerializedName("iconResId")
    val iconResId:Int=0,
    @Transient var block:(()->Unit)?=null // code, not data: the cached feed comes back without it
)
