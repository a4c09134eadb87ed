/*
 * Holds one shared key string for timer wallpaper parameters.
 */
package app.ralnelix

object RalneLixExtras {
    const val EXTRA_PARAMS = "extra_timer_wallpaper_params"
}
