/*
 * Box-blurs a bitmap, in place or on a copy, as a separable average: rows first, then columns,
 * over a single pixel array.
 */
package app.prefs

import android.graphics.Bitmap

object BitmapBlur {
    /**
     * Box blur of the given radius, one horizontal and one vertical pass over the pixels. With
     * canReuseInBitmap the (mutable) bitmap itself is blurred and returned; otherwise a copy is.
     */
    fun blur(bitmap: Bitmap, radius: Int = 2, canReuseInBitmap: Boolean = true): Bitmap? {
        // With reuse the bitmap must be mutable, since setPixels is later called on it.
        val out = if (canReuseInBitmap) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val w = out.width
        val h = out.height
        // Holds all w * h pixels at once; a 1000 by 1000 bitmap needs four million bytes here.
        val pixels = IntArray(w * h)
        out.getPixels(pixels, 0, w, 0, 0, w, h)
        pass(pixels, w, h, 1, w, radius)
        // Columns: length h, w lines, a step of w between the pixels of a column and 1 between
        // columns.
        pass(pixels, h, w, w, 1, radius)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /** Averages each line of [length] pixels (step [step]) over a window of 2 * radius + 1. */
    private fun pass(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int, radius: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            // The line is copied so each average reads unblurred neighbours, not values already
            // written back.
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                // The window is clipped at the edges: with radius 2, pixel 0 averages pixels 0 to
                // 2, so n is 3 rather than 5.
                val n = to - from + 1
                pixels[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
