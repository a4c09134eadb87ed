/*
 * Title and URL pair for an index tab, filled by Gson; both are nullable.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class ConfigIndexTab(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("url")
        var url: String? = null
)
