package hideimage

/**
 * 源码中存在
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetained
