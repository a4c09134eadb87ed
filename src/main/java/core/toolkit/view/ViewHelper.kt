package core.toolkit.view

import android.view.View
import com.qz.wallpaper.module.lockscreen.view.BlurFrameLayout

/**
 * Reads view state for the lock screen's key handling.
 */
object ViewHelper {

    /** The unlock progress of a BlurFrameLayout. */
    @JvmStatic
    fun getProgress(view: View): Float = (view as BlurFrameLayout).progress
}
