package com.qz.wallpaper.module.lockscreen

import android.graphics.Bitmap
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the bitmap loaded from [path], if there is one.
 */
class BitmapLoader(
    private val path: String,
    private val activity: LockScreenActivity
) : ObservableOnSubscribe<Bitmap> {
    override fun subscribe(it: ObservableEmitter<Bitmap>) {
        val bitmap = activity.getBitmapFromLocal(path)
        // A null bitmap emits nothing, and onComplete is never called, so no terminal event
        // follows.
        bitmap?.let { bm -> it.onNext(bm) }
    }
}
