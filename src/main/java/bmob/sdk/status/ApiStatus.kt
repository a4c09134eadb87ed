/*
 * Integer status constants: idle is 0, running is 1.
 */
package bmob.sdk.status

object ApiStatus {
    const val STATUS_IDLE = 0
    const val STATUS_RUNNING = 1
}
