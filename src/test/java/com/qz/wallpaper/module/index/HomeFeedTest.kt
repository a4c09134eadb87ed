/*
 * Tests MainActivity's home tab against the backend server running alongside the tests. It covers
 * category titles in the ViewPager, the header feed (banner, entry tiles, tools row, wallpapers),
 * tile and wallpaper taps, the page-1 cache, and behaviour while that server is stopped. openHome
 * builds MainActivity and polls the looper until the feed has more than 8 items, and cachedFeed
 * waits for the page-1 response saved through CacheManager. withoutBackend stops the server by
 * reflection and starts it again on the same port afterwards. The last test calls FilePathResolver
 * with NoRows, a provider that answers every query with an empty cursor.
 */
package com.qz.wallpaper.module.index

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.http.cache.CacheManager
import app.index.IndexRespEntity
import app.wallpaper.Ui
import cache.file.FilePathResolver
import com.flyco.tablayout.CommonTabLayout
import com.qz.wallpaper.MainActivity
import com.qz.wallpaper.R
import com.qz.wallpaper.module.sylario.SylarioIndexFragment
import com.qz.wallpaper.module.user.UserCenterFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wallpaper.preview.PreviewManager

/** The home tab of MainActivity: category pages from the remote config, and the feed (banner, entry tiles, wallpapers) from the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    /** MainActivity as the splash leaves it (remote config in), once the home feed has come. */
    private fun openHome(): MainActivity {
        // Draining first lets the start's config fetch land, as it would after the splash.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = activity.findViewById<RecyclerView>(R.id.home_header_rcv)
        // Up to 500 rounds of 20 ms, about ten seconds, idling each time so results posted from
        // background threads arrive. The header is 1 banner, 6 entry tiles and 1 tools row, 8
        // items in all, so a count above 8 means wallpapers are in.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((feed.adapter?.itemCount ?: 0) > 8) break
            Thread.sleep(20)
        }
        return activity
    }

    /** The page-1 feed that the last start saved, once saved. */
    private fun cachedFeed() = Ui.waitFor { CacheManager.Builder().build().loadSync<IndexRespEntity>(IndexRespEntity::class.java, "IndexRespEntity", -1) }

    @Test
    fun homeShowsCategoriesBannerEntriesAndWallpapers() {
        val activity = openHome()
        val pages = activity.findViewById<ViewPager>(R.id.index_view_pager).adapter!!
        // These page titles come from the remote config, not the feed.
        assertEquals(listOf("精选", "风景", "动漫", "美女"), (0 until pages.count).map { pages.getPageTitle(it) })
        val feed = activity.findViewById<RecyclerView>(R.id.home_header_rcv)
        assertTrue(Ui.find(feed, "专题") != null && Ui.find(feed, "斗图") != null)
        // one banner row, six entry tiles, the tools row and a page of 18 wallpapers
        assertEquals(1 + 6 + 1 + 18, feed.adapter!!.itemCount)
        // page 1 is cached, to be shown first on the next start
        val cached = cachedFeed()
        // The cache holds the same 18-wallpaper page that was shown.
        assertEquals(18, cached!!.wallpapers!!.size)
    }

    @Test
    fun swipingToAnotherPageAndBackShowsTheFeedAgain() {
        val activity = openHome()
        val pages = activity.findViewById<ViewPager>(R.id.index_view_pager)
        // Page 3 is the last of the four; after switching back, the feed must be shown again with
        // its wallpapers, which waitFor polls for.
        pages.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        pages.currentItem = 0
        assertNotNull(Ui.waitFor { activity.findViewById<RecyclerView>(R.id.home_header_rcv)?.takeIf { it.isShown && it.adapter!!.itemCount > 8 } })
    }

    @Test
    fun theToolsTileSwitchesToTheUserTab() {
        val activity = openHome()
        // The text view's parent is the clickable cell, so the click goes there.
        Ui.find(activity.findViewById<RecyclerView>(R.id.home_header_rcv), "图片工具")!!.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tools tile moves to tab 4, where the user fragment shows and the home fragment is
        // hidden rather than removed.
        assertEquals(4, activity.findViewById<CommonTabLayout>(R.id.main_tab_layout).currentTab)
        val fragments = activity.supportFragmentManager.fragments
        assertFalse(fragments.first { it is UserCenterFragment }.isHidden)
        assertTrue(fragments.first { it is IndexMainFragment }.isHidden)
    }

    @Test
    fun tappingAWallpaperOpensItsPreview() {
        val activity = openHome()
        val feed = activity.findViewById<RecyclerView>(R.id.home_header_rcv)
        // Position 8 is the first wallpaper after the 8 header rows; scrolling there first creates
        // its view holder.
        feed.scrollToPosition(8)
        shadowOf(Looper.getMainLooper()).idle()
        feed.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WallpaperPreviewActivity::class.java.name, started.component?.className)
        // the tapped wallpaper, among the whole page to swipe through (the feed shuffles the page)
        val preview = PreviewManager.getInstance().previewEntity!!
        // The whole page of 18 goes to the preview, and because the feed shuffles, the tapped
        // wallpaper is matched by currUrl rather than by position.
        assertEquals(18, preview.photoList.size)
        assertTrue(preview.photoList.any { it.url == preview.currUrl && it.name != null })
    }

    @Test
    fun aStartWithoutTheBackendShowsTheCachedFeedWhoseTilesAct() {
        openHome()
        // Waiting for the cache before stopping the server gives the next start a feed to fall
        // back on.
        cachedFeed()
        // the next start's feed request fails
        withoutBackend {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val tile = Ui.waitFor { Ui.find(activity.findViewById<RecyclerView>(R.id.home_header_rcv), "斗图") }!!
            // Earlier starts are cleared so the next read returns the intent started by the tile.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            Ui.tap(tile)
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // The tile starts a holder activity whose fragment_name extra names
            // SylarioIndexFragment.
            assertEquals(SylarioIndexFragment::class.java.name, started?.getStringExtra("fragment_name"))
        }
    }

    @Test
    fun aRefreshWithoutTheBackendStillEndsItsSpinner() {
        val layout = openHome().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)
        withoutBackend {
            layout.autoRefresh()
            // idleUntil must succeed: a failed refresh still has to stop the spinner.
            assertTrue(Ui.idleUntil { !layout.isRefreshing })
        }
    }

    /** Runs [block] with the server this run started (outside Robolectric's sandbox) stopped, then starts it again. */
    private fun withoutBackend(block: () -> Unit) {
        // Loaded through the system class loader so the calls reach the running server rather than
        // a fresh copy of its class; the port is read before stopping so the restart reuses it.
        val server = ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer")
        val port = System.getProperty("standin.port").toInt()
        server.getMethod("stop").invoke(null)
        try {
            block()
        } finally {
            // Restarting in finally keeps the server up for later tests even when block throws.
            server.getMethod("start", Int::class.javaPrimitiveType).invoke(null, port)
        }
    }

    /** A picked video that has no row behind it, or a Downloads pick whose id is not a number, gives no path. */
    @Test
    fun pickedVideoWithoutAFileResolvesToNoPath() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(NoRows::class.java, "picked.files")
        // NoRows serves picked.files with no rows, so the video URI has nothing to resolve and
        // null is expected.
        assertNull(FilePathResolver.getPath(app, Uri.parse("content://picked.files/video/7")))

        val downloads = "com.android.providers.downloads.documents"
        // Registering a documents provider under the downloads authority makes the built URI count
        // as a document URI; its id "msf:12" is not a number, and null is expected.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads } })
        assertNull(FilePathResolver.getPath(app, DocumentsContract.buildDocumentUri(downloads, "msf:12")))
    }

    class NoRows : ContentProvider() {
        override fun onCreate() = true
        /**
         * The cursor carries the requested columns and never any rows.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = MatrixCursor(projection)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
