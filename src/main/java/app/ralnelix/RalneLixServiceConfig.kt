/*
 * Name and action string used to identify the timer wallpaper service.
 */
package app.ralnelix

object RalneLixServiceConfig {
    const val SERVICE_NAME = "RalneLixService"
    const val SERVICE_ACTION = "com.example.picturestore.TIMER_WALLPAPER_SERVICE"
}
