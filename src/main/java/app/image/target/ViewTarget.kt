package app.image.target

import android.graphics.drawable.Drawable
import android.view.View

/**
 * 空实现的 ViewTarget
 */
@Suppress("EmptyMethod", "FunctionName")
open class ViewTarget<T>(view: View) : c.e.a.r.j.f_2<View, T>(view) {

    /**
     * Every callback here is empty, so subclasses override only the ones they need.
     */
    override fun a(drawable: Drawable?) {
    }

    override fun b(drawable: Drawable?) {
    }

    override fun a(resource: T, transition: c.e.a.r.k.f_2<in T>?) {}
}
