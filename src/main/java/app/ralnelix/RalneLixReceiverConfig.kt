/*
 * Name and broadcast action string for the timer wallpaper receiver.
 */
package app.ralnelix

object RalneLixReceiverConfig {
    const val RECEIVER_NAME = "RalneLixReceiver"
    const val RECEIVER_ACTION = "com.example.picturestore.TIMER_WALLPAPER_RECEIVER"
}
