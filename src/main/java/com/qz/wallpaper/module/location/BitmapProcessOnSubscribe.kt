/*
 * Emits a blurred copy of the given bitmap from LockHelper.blur. If blurring throws, it emits the
 * original bitmap instead. If blur returns null, it emits nothing.
 */
package com.qz.wallpaper.module.location

import android.graphics.Bitmap
import app.device.LockHelper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class BitmapProcessOnSubscribe(private val bitmap: Bitmap) : ObservableOnSubscribe<Bitmap> {

    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        try {
            val scaledBitmap = LockHelper.blur(bitmap)
            if (null != scaledBitmap) {
                emitter.onNext(scaledBitmap)
            }
        } catch (e: Exception) {

            emitter.onNext(bitmap)
        }
    }
}
