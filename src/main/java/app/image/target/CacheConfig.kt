package app.image.target

/**
 * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in Int before widening to Long.
 */
object CacheConfig {
    /**
     * 最大大小(单位：字节) 100M = 100 * 1024 * 1024字节
     */
    const val MAX_SIZE: Long = 100 * 1024 * 1024
}
