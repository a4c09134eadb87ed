/*
 * Holds the lock-screen log tag string and an intent action string.
 */
package app.device

object LockScreenConstants {
    const val tag = "LockScreenService"
    const val actionOtherStartLock = "com.sample.exmaple.ACTION_OTHER_START_LOCK"
}
