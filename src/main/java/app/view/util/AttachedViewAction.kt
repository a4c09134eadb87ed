/*
 * A Runnable that calls its block on the view only while the view is attached to a window.
 */
package app.view.util

import android.view.View

/**
 * 对View进行一些操作，前提是View已被绑定在一个Window窗口上
 *
 */
class AttachedViewAction(val view: View, var block: (View)->Unit) : Runnable {

    override fun run() {
        if (view.isAttachedToWindow) {
            block(view)
        }
    }
}
