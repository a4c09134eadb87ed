/*
 * Holds a single fixed request code used when picking a video.
 */
package app.index

object IndexConstants {
    const val REQUEST_CODE_PICK_VIDEO=2319
}
