package app.image.target

import android.graphics.drawable.Drawable

/**
 * Target 的空实现
 */
@Suppress("EmptyMethod", "FunctionName")
open class ImageTarget<T> : c.e.a.r.j.e_2<T>() {

    override fun d(drawable: Drawable?) {
    }

    /**
     * Loaded resources are ignored, so subclasses override this to use them.
     */
    override fun a(resource: T, transition: c.e.a.r.k.f_2<in T>?) {
    }
}
