/*
 * Keeps the request code that launches the hide-image make screen and matches its result.
 */
package hideimage

object RequestCodes {

    /** 隐藏图片 */
    const val HIDE_IMAGE_REQUEST = 2339

}
