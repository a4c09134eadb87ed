/*
 * Holds the service group and service contact strings parsed by Gson; missing keys leave them
 * null.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class AboutConfig(
        @SerializedName("service_group")
        var serviceQQGroup: String? = null,
        @SerializedName("service_qq")
        var serviceQQ: String? = null)
