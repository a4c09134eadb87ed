/*
 * Holds a single preview constant, MAX_ITEMS, fixed at three.
 */
package wallpaper.preview

object PreviewDefaults {
    const val MAX_ITEMS = 3
}
