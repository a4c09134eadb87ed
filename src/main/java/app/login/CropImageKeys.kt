/*
 * Holds a single string key constant for complete-info crop image data.
 */
package app.login

object CropImageKeys {
    const val COMPLETE_INFO_KEY = "complete_info_cropImage"
}
