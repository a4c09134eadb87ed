/*
 * Gives Glide's CustomTarget empty callbacks so subclasses override only what they need; the
 * no-argument constructor requests the original image size.
 */
package app.image.target

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Target 的空实现
 */
@Suppress("EmptyMethod")
open class ImageTarget<T> : CustomTarget<T>() {

    override fun onLoadCleared(drawable: Drawable?) {
    }

    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
    }
}
