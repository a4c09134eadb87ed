/*
 * Saves images into the media library and applies images or videos as the device wallpaper.
 * setWallpaper tries its branches in a fixed order: a gallery attach intent after the first device
 * check, then an in-process crop of a screen-space rect, then an explicit wallpaper-detail
 * activity on the RomUtils.isXiaomi() path, then the system crop-and-set screen, and finally a
 * direct bitmap set. The optional block runs only when this code sets the bitmap itself, not when
 * another activity takes over. setVideoWallpaper either asks about sound in a dialog or skips it,
 * and startVideoWallpaperService then writes the video URI and volume choice to WallpaperPrefs
 * before launching or notifying VideoWallpaperService.
 */
package app.wallpaper

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import app.device.DeviceUtils
import app.view.util.FileProviderUtils
import app.wallpaper.ui.EventReporter
import app.prefs.WallpaperPrefs

import com.blankj.utilcode.util.ImageUtils
import com.qz.wallpaper.module.wallpaper.service.VideoWallpaperService

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object WallpaperUtils {

    /**
     * Called when a media scan finishes; it rebroadcasts the scanned URI so other listeners also
     * pick up the file. The uri it receives may be null.
     */
    private class MediaScanListener(private val context: Context)
        : MediaScannerConnection.OnScanCompletedListener {

        override fun onScanCompleted(path: String?, uri: Uri?) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)
        }
    }

    /**
     * Inserts the image into the media store, then triggers a scan so galleries show it. A
     * FileNotFoundException from the insert is only logged, and the scan still runs.
     */
    fun notifyAlbumUpdate(context: Context, file: File) {
        try {
            MediaStore.Images.Media.insertImage(context.contentResolver,
                file.absolutePath, file.name, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(
                context, arrayOf(file.absolutePath), null, MediaScanListener(context)
            )
        } else {
            // Before KitKat, rescanning is triggered by broadcasting a media-mounted event for the
            // file's parent directory rather than for the file itself.
            val uri = Uri.fromFile(File(file.parent).absoluteFile)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, uri))
        }
    }


    @Suppress("DEPRECATION")
    fun setWallpaper(context: Context,
                     file: File,
                     portrait: Boolean,
                     rect: Rect?,
                     block: (() -> Unit)? = null) {
        // The URI is computed before any branch, but only the gallery, detail-activity and
        // crop-and-set branches use it.
        try {
            val uri = FileProviderUtils.getUriForFile(file)
            if (DeviceUtils.isHuaweiEmui17()) {
                try {
                    val intent = Intent(Intent.ACTION_ATTACH_DATA)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")
                    intent.setDataAndType(uri, mimeType)
                    intent.putExtra("mimeType", mimeType)
                    intent.setPackage("com.android.gallery3d")
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Shows a short error toast. The early return below means no other branch is
                    // tried after a failure here.
                    ToastUtils.showShort("抱歉，出错啦！")
                }
                return
            }
            // && binds tighter than ||, so this reads as (RomUtils.isMeizu() on SDK above KITKAT, or portrait)
            // and a non-null rect. Without a rect, cropping is skipped.
            if ((RomUtils.isMeizu() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || portrait) && rect != null) {
                // Example: with a screen height of 2000 and an image height of 4000, s is 0.5, so
                // a rect top of 100 becomes 200 and a bottom of 1900 becomes 3800.
                val decoder = BitmapRegionDecoder.newInstance(file.absolutePath, false)
                val f = ScreenUtils.getScreenHeight().toFloat()
                val s = f / decoder.height
                // Map the crop rect from screen coordinates to image coordinates
                val out = if (rect.height() != decoder.height) {
                    // These assignments change the caller's Rect in place, so it holds image
                    // coordinates after the call.
                    rect.left = (rect.left / s).toInt()
                    rect.right = (rect.right / s).toInt()
                    rect.top = (rect.top / s).toInt()
                    rect.bottom = (rect.bottom / s).toInt()
                    decoder.decodeRegion(rect, BitmapFactory.Options())
                } else {
                    decoder.decodeRegion(rect, BitmapFactory.Options())
                }
                // decodeRegion may return null. In that case, as with a recycled bitmap, nothing
                // is set and block does not run.
                val bitmap = if (out?.isRecycled == true) null else out
                if (bitmap != null) setBitmap(context, bitmap, block)
                return
            }
            if (RomUtils.isXiaomi()) {
                try {
                    val intent = Intent("miui.intent.action.START_WALLPAPER_DETAIL")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(uri, "image/*")
                    intent.putExtra("mimeType", "image/*")
                    intent.component = ComponentName(
                        "com.android.thememanager",
                        "com.android.thememanager.activity.WallpaperDetailActivity"
                    )
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        // If the detail activity cannot be started, the file is decoded and set
                        // directly, using the application context.
                        val bitmap = ImageUtils.getBitmap(file)
                        if (bitmap != null && !bitmap.isRecycled) setBitmap(context.applicationContext, bitmap, block)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    val manager = WallpaperManager.getInstance(context.applicationContext)
                    // The crop screen sets the wallpaper itself, so block is not invoked on this
                    // path.
                    val intent = manager.getCropAndSetWallpaperIntent(uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.applicationContext.startActivity(intent)
                } catch (e: IllegalArgumentException) {
                    // Used when the system rejects the URI for cropping. The full image is decoded
                    // from the URI and set without cropping, and then block runs.
                    val bitmap = MediaStore.Images.Media.getBitmap(context.applicationContext.contentResolver, uri)
                    if (bitmap != null) {
                        WallpaperManager.getInstance(context.applicationContext)
                            .setBitmap(bitmap)
                        block?.invoke()
                    }
                }
                return
            }
            val bitmap = ImageUtils.getBitmap(file)
            if (bitmap != null && !bitmap.isRecycled) setBitmap(context, bitmap, block)
        } catch (e: Exception) {
            ToastUtils.showShort("抱歉，出错啦!")
        }
    }

    /**
     * Sets the bitmap as the wallpaper, then runs block. It is shared by every in-process branch,
     * so block runs only after a successful set.
     */
    private fun setBitmap(context: Context, bitmap: Bitmap, block: (() -> Unit)? = null) {
        WallpaperManager.getInstance(context).setBitmap(bitmap)
        block?.invoke()
    }

    fun setVideoWallpaper(context: Context, path: String?) {
        // When the never-remind preference is set, no dialog is shown. Volume stays off for this
        // start, and volumeNeverRemind=true keeps the stored volume preference unchanged.
        if (WallpaperPrefs.isVideoWallpaperVolumeNeverRemind) {
            startVideoWallpaperService(context, path, false, true)
            return
        }
        val builder = QMUIDialog.CheckBoxMessageDialogBuilder(context)
            .setTitle("是否开启声音")
            .setChecked(false)
            .setMessage("以后不再提醒")

        builder.addAction("否", VolumeDisabledClickListener(builder, context, path))
        builder.addAction("是", VolumeEnabledClickListener(builder, context, path)).create().show()
    }

    private class VolumeDisabledClickListener(
        private val builder: QMUIDialog.CheckBoxMessageDialogBuilder,
        private val context: Context,
        private val path: String?
    ) : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, i: Int) {
            // Ticking the checkbox only records never-remind. The volume choice itself is saved by
            // startVideoWallpaperService.
            val checked = builder.isChecked()
            if (checked) WallpaperPrefs.setVideoWallpaperVolumeNeverRemind()
            startVideoWallpaperService(context, path, volumeEnable = false)
            dialog.dismiss()
        }
    }

    private class VolumeEnabledClickListener(
        private val builder: QMUIDialog.CheckBoxMessageDialogBuilder,
        private val context: Context,
        private val path: String?
    ) : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, i: Int) {
            val checked = builder.isChecked()
            if (checked) WallpaperPrefs.setVideoWallpaperVolumeNeverRemind()
            startVideoWallpaperService(context, path, volumeEnable = true)
            dialog.dismiss()
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun startVideoWallpaperService(
        context: Context,
        path: String?,
        volumeEnable: Boolean,
        volumeNeverRemind: Boolean = false
    ) {
        // A null path returns before any event is reported or any preference is written. A
        // never-remind choice made in the dialog is still kept.
        if (path == null) return
        EventReporter.reportVideoWallpaper(context)
        // The stored volume flag is overwritten only when the dialog was answered. The silent
        // never-remind path leaves the earlier answer in place.
        if (!volumeNeverRemind) WallpaperPrefs.isVideoWallpaperVolumeEnable = volumeEnable
        WallpaperPrefs.setVideoWallpaperUri(Uri.parse(path))

        val instance = WallpaperManager.getInstance(context)
        // If this app's live wallpaper is already active, a change broadcast is enough for the
        // service to load the new URI, and no picker is opened.
        if (instance.wallpaperInfo?.packageName == context.packageName) {
            VideoWallpaperService.sendVideoChangeBroadcast(context)
            return
        }

        val intent = Intent()
        // On Jelly Bean and later, the system preview opens with VideoWallpaperService
        // preselected. Older versions only get the generic live-wallpaper chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(context.packageName, VideoWallpaperService::class.java.name)
            )
        } else {
            intent.action = WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // If the live-wallpaper screen cannot be started, this falls back to a chooser for
            // ordinary set-wallpaper apps. A failure here is only logged.
            try {
                context.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SET_WALLPAPER),
                        "SET_WALLPAPER"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
