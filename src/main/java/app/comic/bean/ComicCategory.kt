/*
 * Gson model of a comic category; each field stays null when its JSON key is absent.
 */
package app.comic.bean

import com.google.gson.annotations.SerializedName

open class ComicCategory {
    @SerializedName("classId")
    var classId: String? = null
    @SerializedName("className")
    var className: String? = null
    @SerializedName("picUrl")
    var picUrl: String? = null
}
