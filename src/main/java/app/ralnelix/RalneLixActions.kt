/*
 * Defines the timer wallpaper action strings as compile-time constants, one each for load type,
 * rest mode, type, interval, save and enable.
 */
package app.ralnelix

object RalneLixActions {
    const val ACTION_LOAD_TYPE = "action_timer_wallpaper_load_type"
    const val ACTION_REST_MODE = "action_timer_wallpaper_rest_mode"
    const val ACTION_TYPE = "action_timer_wallpaper_type"
    const val ACTION_INTERVAL = "action_timer_wallpaper_interval"
    const val ACTION_SAVE = "action_timer_wallpaper_save"
    const val ACTION_ENABLE = "action_timer_wallpaper_enable"
}
