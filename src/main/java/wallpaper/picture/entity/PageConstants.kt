/*
 * Page size used both to request pages and to detect the last one.
 */
package wallpaper.picture.entity

object PageConstants {
    const val PAGE_SIZE = 30
}
