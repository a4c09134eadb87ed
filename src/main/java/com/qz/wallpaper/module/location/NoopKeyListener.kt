/*
 * Key listener that consumes no keys; returning false lets normal key handling proceed.
 */
package com.qz.wallpaper.module.location

import android.view.KeyEvent
import android.view.View

object NoopKeyListener : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

}
