package app.device

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dropped at compile time, so reflection never sees it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetained
