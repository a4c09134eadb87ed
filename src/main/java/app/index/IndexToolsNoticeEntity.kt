/*
 * Gson model of a tools notice whose JSON keys differ from its property names.
 */
package app.index

import com.google.gson.annotations.SerializedName

data class IndexToolsNoticeEntity(
    @SerializedName("name")
    val text:String?=null,
    @SerializedName("is_new")
    val isNew:Int=0,
    @SerializedName("url_schema")
    val schema:String?=null
)
