/*
 * Lets a host activity or fragment pick an image from the gallery or the camera, crop it square
 * with UCrop, and get the cropped file's path through cropCallback. requestGalleryPick and
 * requestCameraCapture first ask for storage permissions, and the camera one also asks for the
 * camera. They then start the picker under PICK_IMAGE_REQUEST or the camera under
 * TAKE_PHOTO_REQUEST, from the fragment when one is given, else from the activity. The host must
 * forward its onActivityResult calls to this helper's onActivityResult. That method starts UCrop
 * on the chosen or captured image and, when UCrop returns, passes the output path to cropCallback.
 */
package imagecrop

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 图片裁剪助手
 */
class ImageCropHelper(
    private val hostActivity: Activity,
    private val hostFragment: Fragment? = null,
    private val cropCallback: (path: String) -> Unit // 裁剪回调
) {

    /**
     * Resolves to "CropImage.png"; startCrop writes UCrop's output under this name in the activity
     * cache dir, so each crop replaces the previous one.
     */
    private val cropFileName = CropRequestCodes.CROP_FILE_NAME + ".png"
    /**
     * Output target that startSystemCrop passes as EXTRA_OUTPUT.
     */
    private val cropFile: File =
        File(StorageHelper.getPath("avatar_crop.png", StorageType.TYPE_IMAGE))

    /** 创建输出Uri */
    private fun createOutputUri(): Uri? {
        var cameraFile: File? = null
        try {
            var externalPath = Environment.getExternalStorageDirectory().absolutePath
            val path = File(externalPath)
            // Returns null only when the external storage root neither exists nor can be created.
            if (!path.exists() && !path.mkdirs()) {
                return null
            }
            externalPath = path.path + File.separator
            // The camera always writes to this one fixed file name, which lets onActivityResult
            // rebuild the same Uri after capture instead of reading it from the result Intent.
            externalPath += File.separator + Environment.DIRECTORY_PICTURES + "/pp_avatar_temp.jpg"
            cameraFile = File(externalPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cameraUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(
                hostActivity,
                Utils.getApp().packageName + ".fileprovider",
                cameraFile!!
            )
        } else {
            cameraUri = Uri.fromFile(cameraFile)
        }
        return cameraUri
    }

    private fun openGallery() {
        // 使用 ACTION_GET_CONTENT 选择本地图片
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        }
        // Starting from the fragment, when there is one, delivers the result to the fragment's
        // onActivityResult, which must forward it to this helper.
        if (hostFragment != null) {
            hostFragment.startActivityForResult(intent, CropRequestCodes.PICK_IMAGE_REQUEST)
        } else {
            hostActivity.startActivityForResult(intent, CropRequestCodes.PICK_IMAGE_REQUEST)
        }
    }

    @SuppressLint("CheckResult")
    fun requestGalleryPick() {
        // The cast requires the host activity to be a FragmentActivity, or a ClassCastException is
        // thrown.
        val rxPermission = RxPermissions(hostActivity as FragmentActivity)
        // The subscriber opens the gallery once the permission request emits its result.
        rxPermission
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { openGallery() }
    }

    @SuppressLint("CheckResult")
    fun requestCameraCapture() {
        val rxPermission = RxPermissions(hostActivity as FragmentActivity)
        // The first lambda runs once the permission request emits; an error in the stream shows
        // the ErrorToastConsumer toast instead.
        rxPermission
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe({
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera saves the photo to this Uri, and the write-grant flag lets it write
                // through the FileProvider content Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri())
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                if (hostFragment != null) {
                    hostFragment.startActivityForResult(intent, CropRequestCodes.TAKE_PHOTO_REQUEST)
                } else {
                    hostActivity.startActivityForResult(intent, CropRequestCodes.TAKE_PHOTO_REQUEST)
                }
            }, ErrorToastConsumer)
    }

    /**
     * Decodes the image in two passes. The first reads only its bounds. The second decodes with a
     * sample size that brings the longer side near 500, and the result is then scaled to 500 by
     * 500.
     */
    private fun decodeScaledBitmap(imageContext: Context, imageUri: Uri): Bitmap? {
        val inputStream = imageContext.contentResolver.openInputStream(imageUri)
        val options = BitmapFactory.Options()
        // 是否支持抖动模式
        options.inDither = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        // Bounds-only pass: decodeStream allocates no pixels and only fills outWidth and
        // outHeight, so the stream is closed and a second one is opened for the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream!!.close()
        val imgWidth = options.outWidth
        val imgHeight = options.outHeight
        // A value of -1 means the bounds could not be read, e.g. the data is not a decodable
        // image.
        if (imgWidth == -1 || imgHeight == -1) {
            return null
        }
        var initialSize = 1
        val standard = 500
        // 缩放比
        if (imgWidth > imgHeight && imgWidth > standard) {
            initialSize = imgWidth / standard
        } else if (imgWidth < imgHeight) {
            if (imgHeight > standard) {
                initialSize = imgHeight / standard
            }
        }
        if (initialSize <= 0) {
            initialSize = 1
        }
        val scaledOptions = BitmapFactory.Options()
        scaledOptions.inSampleSize = initialSize
        scaledOptions.inDither = true
        scaledOptions.inPreferredConfig = Bitmap.Config.RGB_565
        val inputStream2 = imageContext.contentResolver.openInputStream(imageUri)
        var bm = BitmapFactory.decodeStream(inputStream2, null, scaledOptions)
        inputStream2!!.close()
        // Scales the sampled bitmap to 500 by 500 as the final result.
        bm = ImageUtils.scale(bm, 500, 500)
        return bm
    }

    /**
     * [Activity.onActivityResult]
     *
     * @return true 表示结果已被消耗，其他情况返回 false
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A cancelled or failed result is never consumed, whatever its request code.
        if (resultCode != Activity.RESULT_OK) {
            return false
        }
        when (requestCode) {
            // This code counts as consumed even when data or its Uri is null, so the host should
            // not handle it again.
            CropRequestCodes.PICK_IMAGE_REQUEST -> {
                if (data != null) {
                    val imageUri = data.data
                    if (imageUri != null) {
                        startCrop(imageUri)
                    }
                }
                return true
            }
            CropRequestCodes.TAKE_PHOTO_REQUEST -> {
                // The capture result keeps the photo in the file set as EXTRA_OUTPUT, so the same
                // fixed Uri is rebuilt here rather than read from data.
                val imageUri = createOutputUri()
                if (imageUri != null) {
                    startCrop(imageUri)
                }
                return true
            }
            // This is the result of the UCrop screen that startCrop launched.
            UCrop.REQUEST_CROP -> { // 裁剪页返回
                if (data != null) {
                    handleCropResult(data)
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * startCrop builds UCrop's output as a file Uri, so its path is the filesystem path of the
     * cropped PNG; a null Uri or an empty path skips the callback.
     */
    private fun handleCropResult(data: Intent) {
        val resultUri = UCrop.getOutput(data)
        if (resultUri != null) {
            val filePath = resultUri.path
            if (filePath != null && filePath.isNotEmpty()) {
                cropCallback(filePath)
            }
        }
    }

    private fun startCrop(imageUri: Uri) {
        // The source is the picked or captured Uri, and the destination is cropFileName in the
        // activity cache dir.
        val ucrop = UCrop.of(imageUri, Uri.fromFile(File(hostActivity.cacheDir, cropFileName)))
        // Forces a square crop.
        ucrop.withAspectRatio(1f, 1f)
        val config = UCrop.Options()
        config.b(true)
        config.c(true)
        // PNG matches the .png extension of the output file.
        config.setCompressionFormat(Bitmap.CompressFormat.PNG)
        ucrop.withOptions(config)
        // Uses the fragment's context when it has one, and falls back to the activity when there
        // is no fragment or it is detached.
        val cropContext: Context = hostFragment?.context ?: hostActivity
        val cropIntent = ucrop.getIntent(cropContext)
        if (hostFragment != null) {
            hostFragment.startActivityForResult(cropIntent, UCrop.REQUEST_CROP)
        } else {
            hostActivity.startActivityForResult(cropIntent, UCrop.REQUEST_CROP)
        }
    }

    /**
     * Crops through the system crop action instead, asking for a size-by-size square (500 by
     * default) that is written to cropFile rather than returned as data.
     */
    private fun startSystemCrop(file: File, size: Int = 500) {
        // 系统裁剪
        val intent = Intent("com.android.camera.action.CROP")
        val fileUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri =
                FileProvider.getUriForFile(hostActivity, "com.qz.wallpaper.fileprovider", file)
        } else {
            fileUri = Uri.fromFile(file)
        }
        intent.setDataAndType(fileUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)//x方向比例
        intent.putExtra("aspectY", 1)//y方向比例
        intent.putExtra("outputX", size)
        intent.putExtra("outputY", size)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Always started from the activity, so its result reaches the activity's onActivityResult
        // under TAKE_PHOTO_REQUEST.
        hostActivity.startActivityForResult(intent, CropRequestCodes.TAKE_PHOTO_REQUEST)
    }

    companion object {
        /**
         * Shared error handler for the camera permission stream: any error shows one short generic
         * toast and is otherwise dropped.
         */
        private object ErrorToastConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                ToastUtils.showShort("抱歉，出错啦！")
            }
        }
    }

}
