package app.config3

import com.google.gson.annotations.SerializedName

//过滤敏感词
data class SearchConfig (
    @SerializedName("filter_keywords") val filterKeywords: String?=null,
    @SerializedName("error_hint") val errorHint: String?=null
)
