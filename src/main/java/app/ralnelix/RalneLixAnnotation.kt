/*
 * Memberless marker annotation, kept at runtime so reflection can read it.
 */
package app.ralnelix

@Retention(AnnotationRetention.RUNTIME)
annotation class RalneLixAnnotation
