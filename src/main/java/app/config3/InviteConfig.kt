/*
 * Gson-mapped holder for an optional invite title and URL.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class InviteConfig(
    @SerializedName("title")    var title:String? = null,
    @SerializedName("url")    var url:String? = null
)
