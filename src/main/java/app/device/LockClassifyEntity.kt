/*
 * Holds one classification record as Gson maps it from JSON: every field is a nullable String
 * under the same JSON name, null when absent.
 */
package app.device

import com.google.gson.annotations.SerializedName

data class LockClassifyEntity(
    @SerializedName("classId") val classId: String? = null,
    @SerializedName("className") val className: String? = null,
    @SerializedName("picUrl") val picUrl: String? = null,
    @SerializedName("modify") val modify: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("total") val total: String? = null
)
