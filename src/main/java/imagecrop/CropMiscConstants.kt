/*
 * Holds a single integer request code constant.
 */
package imagecrop

object CropMiscConstants {

    const val requestCode = 2300

}
