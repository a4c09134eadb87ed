/*
 * Immutable title and class id pair with a preset flag.
 */
package app.wallpaper.classify

data class WallpaperSubClass(
    val title: String? = null,
    val classId: String? = null,
    val preset: Boolean = false
)
