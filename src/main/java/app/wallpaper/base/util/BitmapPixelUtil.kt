/*
 * Builds a two-faced image pixel by pixel. Both sources are turned to grey, squeezed into separate
 * halves of the range, and mixed into one translucent grey; progress is reported after every row.
 */
package app.wallpaper.base.util

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Makes the "hidden picture": one image that shows top on a white background and bottom on a
 * black one.
 */
object BitmapPixelUtil {

    interface ProgressListener {
        /** From 0 to 1. */
        fun onProgress(progress: Float)
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /**
     * Per pixel, top's grey t is brought to 128..255 and bottom's grey b to 0..127; the result is
     * grey b / a at alpha a = 1 - t + b, which blends to t over white and to b over black.
     * Progress is reported after each row.
     */
    fun mixBitmaps(bottom: Bitmap, top: Bitmap, listener: ProgressListener): Bitmap {
        val w = top.width
        val h = top.height
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val topRow = IntArray(w)
        val bottomRow = IntArray(w)
        for (y in 0 until h) {
            top.getPixels(topRow, 0, w, 0, y, w, 1)
            // bottom is read with top's width and row index, so it must be at least as large as
            // top.
            bottom.getPixels(bottomRow, 0, w, 0, y, w, 1)
            for (x in 0 until w) {
                val t = 128 + grey(topRow[x]) / 2
                val b = grey(bottomRow[x]) / 2
                val a = 255 - t + b
                // a is 0 only for white over black (t 255, b 0), which gives a transparent pixel;
                // black over white gives t 128, b 127, a 254 and grey 127.
                val c = if (a == 0) 0 else minOf(255, b * 255 / a)
                topRow[x] = Color.argb(a, c, c, c)
            }
            result.setPixels(topRow, 0, w, 0, y, w, 1)
            listener.onProgress((y + 1f) / h)
        }
        return result
    }

    /**
     * Luma weights in thousandths; pure red 255 gives 76.
     */
    private fun grey(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
}
