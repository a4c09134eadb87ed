/*
 * Defines the gallery and camera request codes that ImageCropHelper sends and matches, plus the
 * base name of the crop output file.
 */
package imagecrop

object CropRequestCodes {

      /** 相册打开 */
    const val PICK_IMAGE_REQUEST = 8
      /** 拍照 */
    const val TAKE_PHOTO_REQUEST = 16

      /** 裁剪图片名称 */
    const val CROP_FILE_NAME = "CropImage"
}
