/*
 * A source-only marker for parameters, fields and functions; the compiler drops it.
 */
package ads.platform

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class PlatformSdkMarker
