/*
 * Item view types for ComicChapterImage; a new image defaults to TYPE_LOADING.
 */
package app.comic.web

object ImageTypes {

    const val TYPE_LOADING = 0


    const val TYPE_NORMAL = 1


    const val TYPE_AD = 2
}
