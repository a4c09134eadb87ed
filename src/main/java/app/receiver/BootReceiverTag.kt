/*
 * Holds a single compile-time string constant named TAG.
 */
package app.receiver

object BootReceiverTag {
    const val TAG: String = "BootReceiver"
}
