package wallpaper.local

/**
 * Entries start disabled unless stated; only code in this module can construct them.
 */
class PathEntry internal constructor(val path: String, val enabled: Boolean = false)
