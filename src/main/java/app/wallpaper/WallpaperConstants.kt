/*
 * Holds a nine-item limit and a key string for the add type.
 */
package app.wallpaper

object WallpaperConstants {
    const val MAX_ITEM_COUNT = 9
    //添加
    const val MIME_TYPE_ADD_KEY = "mime_type_add"
}
