/*
 * Category extending ComicCategory with an optional list of sub-categories read from "subClass".
 */
package app.config3

import app.comic.bean.ComicCategory
import com.google.gson.annotations.SerializedName

class IndexCategory : ComicCategory() {
    @SerializedName("subClass")
    var subClasses: List<ComicCategory>? = null
}
