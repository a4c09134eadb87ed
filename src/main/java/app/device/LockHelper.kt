/*
 * Loads and prepares background bitmaps for the lock screen. loadLockBackground picks a source in
 * a set order: an explicit path, then the path in LockManager's shared params, then LockSettings'
 * saved path. It hands the bitmap to the callback in one of two ways: asynchronously through Glide
 * when a path is found, or synchronously as a centred crop of the system wallpaper when none is.
 * blur shrinks a bitmap and then passes it to BitmapBlur; it does not depend on
 * loadLockBackground.
 */
package app.device

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.ImageView

import app.image.target.ViewTarget
import app.prefs.BitmapBlur

import com.blankj.utilcode.util.ScreenUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import java.io.File

class LockHelper {

    companion object {
        fun loadLockBackground(anchor: ImageView, specific: String? = null, callback: (resource: Bitmap) -> Unit) {
            // The elvis chain only skips nulls, so an empty specific string stops the fallback and
            // leads to the wallpaper branch.
            var filePath =
                specific ?: LockManager.getInstance( ).params.bg ?: LockSettings.getBgPath()
            if (!TextUtils.isEmpty(filePath)) {
                val target: Target<Bitmap> =
                    LockBackgroundTarget(callback, anchor, anchor)
                try {
                    // Strings matching Android's WEB_URL pattern go to Glide as they are; anything
                    // else is treated as a local file path and wrapped in a file Uri.
                    val matcher = Patterns.WEB_URL.matcher(filePath)
                    if (matcher.matches( )) {
                        Glide.with(anchor.context).asBitmap( ).load(filePath).into(target)
                    } else {
                        val fileUri = Uri.fromFile(File(filePath))
                        Glide.with(anchor.context).asBitmap( ).load(fileUri).into(target)
                    }
                } catch (e: Exception) {
                    e.printStackTrace( )
                }
            } else {
                val wallpaperManager = WallpaperManager.getInstance(anchor.context)
                // Errors while reading the wallpaper are swallowed, so in that case the callback
                // never runs.
                try {
                    val wallpaperDrawable = wallpaperManager.drawable
                    (wallpaperDrawable as? BitmapDrawable)?.run {
                        val bm = this.bitmap
                        if (bm != null) {
                            try {
                                // crop the wallpaper to the screen's aspect ratio, centered horizontally
                                val width = ScreenUtils.getScreenWidth( )
                                // E.g. height 2000 with screen width 1080 and app screen height 1920 gives
                                // 1125, cut from x = (2560 - 1125) / 2 = 717 on a 2560-wide
                                // bitmap. A width above bm.width is cut to bm.width, so x is
                                // never negative.
                                val bmpWidth = (bm.height * (width.toFloat( ) / ScreenUtils.getAppScreenHeight( ))).toInt( ).coerceAtMost(bm.width)
                                val temp = Bitmap.createBitmap(bm, (bm.width - bmpWidth) / 2, 0, bmpWidth, bm.height)
                                callback.invoke(temp)
                            } catch (e: Exception) {
                                e.printStackTrace( )
                            }
                        }
                    }
                } catch (e: Exception) {
                }

            }
        }

        fun blur(bitmap: Bitmap): Bitmap? {
            var result: Bitmap? = null
            try {
                val width = bitmap.width
                // Wider bitmaps get a larger factor so the shrunken copy stays small: bitmaps 720,
                // 1080 and 1440 wide all shrink to 90 wide, through factors 8, 12 and 16.
                val scaleFactor = if (width in 721..1080) {
                    12F
                } else if (width > 1080) {
                    16F
                } else {
                    8F
                }
                // Sizes truncate toward zero, so a bitmap narrower than its factor gives zero
                // width; createBitmap then throws and blur returns null.
                val scaledBitmap =
                    Bitmap.createBitmap((bitmap.width / scaleFactor).toInt( ), (bitmap.height / scaleFactor).toInt( ), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(scaledBitmap)
                // Scaling the canvas by the inverse factor lets a draw at the origin fit the whole
                // source into the smaller bitmap, and FILTER_BITMAP_FLAG smooths the downsampling.
                canvas.scale(1 / scaleFactor, 1 / scaleFactor)
                val paint = Paint( )
                paint.flags = Paint.FILTER_BITMAP_FLAG
                canvas.drawBitmap(bitmap, 0F, 0F, paint)
                result = BitmapBlur.blur(scaledBitmap, 2, true)
            } catch (e: Exception) {
            }

            return result
        }
    }

    private class LockBackgroundTarget(
        private val callback: (Bitmap) -> Unit,
        private val imageView: ImageView?,
        view: View
    ) : ViewTarget<Bitmap>(view) {


        /**
         * Forwards the loaded bitmap straight to the callback given to loadLockBackground.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.invoke(resource)
        }


    }
}
