/*
 * Gson-mapped share settings: platform, a required share URL, share type and optional share text.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class ShareConfig(
    @SerializedName("platform") val platform: Int=-1,
    @SerializedName("share_url") val url: String,
    @SerializedName("share_type") val type: Int=0,
    @SerializedName("share_text") val text: String? = null
)
