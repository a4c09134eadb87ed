/*
 * Tests the scrollable preview, WallpaperScrollablePreviewActivity opened through openPreview. One
 * test sets the shown picture as the system wallpaper, and the other checks ScalableImageView's
 * pinch and double-tap zoom. shownPicture and picture walk the view tree for a ScalableImageView,
 * shownScale reads the X scale from its image matrix, and touch builds multi-finger MotionEvents
 * that share one down time. The zoom test replaces the bitmap with one of known size, so the
 * expected scales follow from the view's own size.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.os.Looper
import app.wallpaper.Ui
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import com.qz.wallpaper.R
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import com.qz.wallpaper.widget.ScalableImageView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Set as wallpaper from the scrollable preview (own class: OkDownload keeps its first context for the JVM). */
@RunWith(RobolectricTestRunner::class)
class WallpaperSetTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * True once any ScalableImageView in the tree has a drawable, that is once the picture has
     * loaded; && binds tighter than ||, so the recursion runs only for ViewGroups.
     */
    private fun shownPicture(view: android.view.View): Boolean = view is com.qz.wallpaper.widget.ScalableImageView && view.drawable != null ||
        view is android.view.ViewGroup && (0 until view.childCount).any { shownPicture(view.getChildAt(it)) }

    @Test
    fun portraitSetsTheShownWallpaperAsTheSystemWallpaper() {
        val preview = openPreview(false, WallpaperScrollablePreviewActivity::class.java)
        // The user taps once the wallpaper shows: the crop is worked out from the shown picture.
        Ui.idleUntil { Ui.layOut(preview.window.decorView); shownPicture(preview.window.decorView) }
        Ui.tap(preview.findViewById(R.id.wallpaper_preview_portrait_wallpaper))
        val manager = shadowOf(android.app.WallpaperManager.getInstance(app))
        Ui.idleUntil { manager.getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null }
        assertNotNull(manager.getBitmap(android.app.WallpaperManager.FLAG_SYSTEM))
    }

    /**
     * Depth-first: returns the view itself if it is a ScalableImageView, else the first match
     * among a group's children, else null.
     */
    private fun picture(view: android.view.View): ScalableImageView? = view as? ScalableImageView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { picture(group.getChildAt(it)) } }

    /**
     * Reads MSCALE_X from the 3x3 matrix, which for a scale-and-translate matrix is the zoom
     * factor.
     */
    private fun shownScale(view: ScalableImageView) = FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MSCALE_X]

    /** One touch event at `at` ms, with a finger at each x, on the view's middle line. */
    private fun touch(view: ScalableImageView, start: Long, at: Long, action: Int, vararg xs: Float) {
        // Pointer ids follow the array index, and every finger sits on the view's vertical middle,
        // so only the horizontal distance between fingers changes.
        val props = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = view.height / 2f; pressure = 1f; size = 1f } }
        // The down time stays at start for the whole gesture while the event time is start plus
        // at, as a single continuous gesture needs.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, xs.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun pinchZoomsOutAndDoubleTapToFitStaysAfterThePictureIsSetAgain() {
        val preview = openPreview(false, WallpaperScrollablePreviewActivity::class.java)
        Ui.idleUntil { Ui.layOut(preview.window.decorView); shownPicture(preview.window.decorView) }
        val view = picture(preview.window.decorView)!!
        // A wallpaper as wide as the screen and a quarter taller: it fills at scale 1 and fits at 0.8.
        val tall = Bitmap.createBitmap(view.width, view.height * 5 / 4, Bitmap.Config.ARGB_8888)
        view.setImageBitmap(tall)
        assertEquals(1f, shownScale(view), 0.001f)

        val start = SystemClock.uptimeMillis()
        val x = view.width / 2f
        touch(view, start, 0, MotionEvent.ACTION_DOWN, x - 150)
        // ACTION_POINTER_DOWN combined with index 1 shifted by ACTION_POINTER_INDEX_SHIFT reports
        // that the second finger went down.
        touch(view, start, 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 150, x + 150)
        touch(view, start, 20, MotionEvent.ACTION_MOVE, x - 140, x + 140)
        touch(view, start, 30, MotionEvent.ACTION_MOVE, x - 130, x + 130)
        // The fingers close from 300 px apart to 240 over three moves, a span ratio of 0.8, so the
        // scale detector sees a shrink.
        touch(view, start, 40, MotionEvent.ACTION_MOVE, x - 120, x + 120)
        touch(view, start, 50, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 120, x + 120)
        touch(view, start, 60, MotionEvent.ACTION_UP, x - 120)
        assertTrue(shownScale(view) < 0.99f) // the two fingers closed in: zoomed out

        // The taps start a second after the pinch so they are not read as part of it; the second
        // down comes 150 ms after the first, inside the platform's 300 ms double-tap timeout.
        touch(view, start, 1000, MotionEvent.ACTION_DOWN, x)
        touch(view, start, 1050, MotionEvent.ACTION_UP, x)
        touch(view, start, 1150, MotionEvent.ACTION_DOWN, x)
        touch(view, start, 1200, MotionEvent.ACTION_UP, x)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the double tap's zoom animation
        // isZoomIn is false once the double tap has returned the view to its fit scale.
        assertTrue(!view.isZoomIn())
        view.setImageBitmap(tall) // the list binds the page again
        // After rebinding, the scale must stay at the fit value, view height / bitmap height,
        // which is 0.8 here, rather than going back to the fill scale 1.
        assertEquals(view.height.toFloat() / tall.height, shownScale(view), 0.001f)
    }
}
