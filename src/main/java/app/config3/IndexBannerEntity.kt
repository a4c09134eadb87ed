/*
 * Index banner item parsed by Gson: id, title, picture URL and schema strings, each null when
 * absent.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class IndexBannerEntity(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("picUrl")
        val picUrl: String? = null,
        @SerializedName("schema")
        val schema: String? = null
)
