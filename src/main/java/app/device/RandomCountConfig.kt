package app.device

/**
 * 锁屏随机壁纸
 */
object RandomCountConfig {
    /**
     * 每次请求的随机壁纸数量
     */
    const val randomCount: Int = 10
}
