/*
 * Holds one shared constant for express ads: a default platform id.
 */
package ads.express

object ExpressConstants {
    const val DEFAULT_PLATFORM_ID = 2
}
