package wallpaper.usercenter.model

import com.google.gson.annotations.SerializedName

//举报类型
data class ReportType (
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null)
