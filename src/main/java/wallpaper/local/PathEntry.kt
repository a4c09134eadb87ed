package wallpaper.local

/**
 * A deleted local file; fromLive marks a live (video) wallpaper. Only code in this module can
 * construct one.
 */
class PathEntry internal constructor(val path: String, val fromLive: Boolean = false)
