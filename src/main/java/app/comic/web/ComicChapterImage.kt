/*
 * Adapter item for one chapter image; its type chooses the layout and defaults to
 * ImageTypes.TYPE_LOADING.
 */
package app.comic.web

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ComicChapterImage(val type: Int = 0, val url: String? = null): MultiItemEntity {


    override fun getItemType(): Int {
        return type
    }

}
