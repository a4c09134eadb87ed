package app.lockscreen.effect

/**
 * 表示该注解只存在于源码中，编译后即被抛弃
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetention
