/*
 * Numeric platform ids used by the SDK platform classes, with -1 meaning unknown.
 */
package ads.platform

object PlatformIds {
    const val TT_PLATFORM_ID = 0
    const val GDT_PLATFORM_ID = 1
    const val UNKNOWN_PLATFORM_ID = -1
}
