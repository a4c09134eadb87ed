/*
 * openPreview is shared by the preview tests in this package. It prepares what OkDownload needs
 * under Robolectric and waits for the remote config. It then launches WallpaperPreviewActivity
 * with two PhotoEntity items from the wallpaper.api.baseUrl server and builds whichever activity
 * class the launch started. The test here checks the page counter and that the download button
 * stores w01.jpg in StorageHelper's image folder.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.Manifest
import android.app.Activity
import android.os.Looper
import app.wallpaper.Ui
import com.liulishuo.okdownload.OkDownloadProvider
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import com.qz.wallpaper.R
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** Opens the preview with two wallpapers of the stand-in server, as a list tap opens it. */
internal fun <T : Activity> openPreview(paged: Boolean, screen: Class<T>): T {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000) // OkDownload checks free space, none by Robolectric's default
    Robolectric.setupContentProvider(OkDownloadProvider::class.java) // the manifest's provider: Robolectric creates none by itself
    Ui.idleUntil { api.ConfigHelper.getConfig() != null } // the start's remote config (ads off) arrives
    val base = System.getProperty("wallpaper.api.baseUrl")
    val photos = arrayListOf(PhotoEntity("${base}img/w01.jpg", "蔚蓝海湾"), PhotoEntity("${base}img/w02.jpg", "海上日落"))
    // The current URL photos[0].url makes the preview open on the first picture; the caller's
    // screen class is then built from the started intent, WallpaperPreviewActivity for the paged
    // test and WallpaperScrollablePreviewActivity for the scrollable ones.
    WallpaperPreviewActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get(), PhotoPreviewEntity(photos, photos[0].url), paged)
    return Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
}

/** The paged preview, opened with two wallpapers of the stand-in server as a list tap opens it. */
@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewTest {

    @Test
    fun showsTheWallpapersAndDownloadStoresTheFileWhereMyDownloadsListsIt() {
        val preview = openPreview(true, WallpaperPreviewActivity::class.java)
        // 1/2 is the counter text while the first of the two pictures shows.
        assertNotNull(Ui.waitFor { Ui.text(preview.window.decorView, "1/2") })
        // The expected file name is the last path segment of the first picture's URL.
        val file = File(StorageHelper.getDir(StorageType.TYPE_IMAGE), "w01.jpg")
        // Robolectric's legacy graphics cannot decode a file through ImageDecoder, so the album notice that follows
        // the finished download (MediaStore.insertImage) throws here, from the tap's idle or later; the file is stored before it.
        runCatching { Ui.tap(preview.findViewById(R.id.wallpaper_preview_download)); Ui.idleUntil { false } }
        assertTrue(file.length() > 0)
    }
}
