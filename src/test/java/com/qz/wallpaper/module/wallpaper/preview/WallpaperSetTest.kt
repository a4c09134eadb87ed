package com.qz.wallpaper.module.wallpaper.preview

import android.os.Looper
import app.wallpaper.Ui
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import com.qz.wallpaper.R
import java.io.File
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
}
