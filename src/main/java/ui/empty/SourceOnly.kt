/*
 * Declares a marker annotation that is kept only in source code.
 */
package ui.empty

@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnly
