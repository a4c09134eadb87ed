/*
 * Search keyword parsed with Gson, whose equality and hash use only name, so entries differing
 * only in color or schema count as duplicates.
 */
package search.keyword

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 搜索关键词
 */
data class SearchKeywordEntity(
    /**
     * 关键词
     */
    @SerializedName("val")
    val name: String? = null,
    /**
     * 关键词显示颜色，可能为空
     */
    @SerializedName("color")
    val color: String? = null,
    /**
     * 关键词 scheme
     */
    @SerializedName("url_schema")
    val schema: String? = null
) {
    override fun equals(other: Any?): Boolean =
        when (other) {
            !is SearchKeywordEntity -> false
            else -> TextUtils.equals(other.name, name)
        }

    /**
     * A null name hashes to 0, which stays consistent with equals treating two null names as
     * equal.
     */
    override fun hashCode(): Int = name?.hashCode() ?: 0
}
