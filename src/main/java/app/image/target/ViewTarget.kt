/*
 * Binds a Glide request to a View through CustomViewTarget with every callback left empty.
 * Failure, clearing and ready events do nothing unless a subclass overrides them.
 */
package app.image.target

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 空实现的 ViewTarget
 */
@Suppress("EmptyMethod")
open class ViewTarget<T>(view: View) : CustomViewTarget<View, T>(view) {

    override fun onLoadFailed(drawable: Drawable?) {
    }

    override fun onResourceCleared(drawable: Drawable?) {
    }

    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {}
}
