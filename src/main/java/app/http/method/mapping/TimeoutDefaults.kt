/*
 * Compile-time constants for the read, write, connect and WebSocket ping-pong timeouts.
 */
package app.http.method.mapping

/**
 * 默认超时。
 */
object TimeoutDefaults {
    const val READ_TIMEOUT_SECONDS = 60L
    const val WRITE_TIMEOUT_SECONDS = 30L
    const val CONNECT_TIMEOUT_SECONDS = 60L

    /** WebSocket 心跳间隔 */
    const val WEB_SOCKET_PING_PONG_SECONDS = 60L
}
