/*
 * Gson-mapped chapter record; every field is nullable and defaults to null.
 */
package app.comic.model

import com.google.gson.annotations.SerializedName

data class ChapterData(
        @SerializedName("siteUrl")
        var siteUrl: String? = null,
        @SerializedName("chapterPath")
        var chapterPath: String? = null,
        @SerializedName("chapterImages")
        var chapterImages: List<String>? = null,
        @SerializedName("comicUrl")
        var comicUrl: String? = null,
        @SerializedName("pageTitle")
        var pageTitle: String? = null,
        @SerializedName("pageId")
        var pageId: String? = null) {
    override fun toString(): String {
        // A null siteUrl or chapterPath shows up as the text null inside the joined path, since
        // nullable strings join rather than fail.
        return "title = $pageTitle, path = ${siteUrl + chapterPath}, images = $chapterImages"
    }
}
