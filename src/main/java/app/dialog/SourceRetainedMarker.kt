/*
 * Marker annotation with SOURCE retention, so it is absent from compiled classes.
 */
package app.dialog

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetainedMarker
