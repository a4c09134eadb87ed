/*
 * Constant key strings and a request code shared by this package.
 */
package app.wallpaper.ui

object ExtraKeys {
    const val REQUEST_CODE =  0x03

    const val KEY_TITLE = "extra_key_title"

    const val KEY_WEB_PARAMS = "extra_web_params"
}
