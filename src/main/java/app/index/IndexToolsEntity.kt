/*
 * Gson model of one tools entry, holding a title, subtitle, icon and schema.
 */
package app.index

import com.google.gson.annotations.SerializedName

data class IndexToolsEntity(
    @SerializedName("title")
    val title: String?=null,
    @SerializedName("icon")
    val icon: String?=null,
    @SerializedName("subTitle")
    val subTitle: String?=null,
    @SerializedName("schema")
    val schema: String?=null,
    val iconResId:Int=0,
    var block:(()->Unit)?=null
)
