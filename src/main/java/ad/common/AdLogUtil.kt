/*
 * Provides logging entry points under one tag whose bodies are empty, so every call does nothing.
 */
package ad.common

/**
 * 广告模块日志工具
 */
class AdLogUtil {
    companion object {
        const val TAG = "[mix_ad]"

        // 不输出日志
        fun debug(msg: String) {
        }

        // 不输出日志
        fun info(msg: String) {
        }

        // 不输出日志
        fun log(msg: String) {
        }
    }
}
