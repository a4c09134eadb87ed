/*
 * Robolectric tests of paging against the server's 27 wallpapers. The first test drives
 * WallPaperListFragment: refresh fills 18 rows, scrolling to the end adds 9, and a further scroll
 * adds none. The second test calls refreshData and then loadMoreData directly on
 * PageRequestPresenter and RefreshPresenter, built over GET, POST and JSON requests. Each must
 * yield pages of 18 and 9. Both tests poll with idleUntil, which pumps the main looper between
 * short sleeps.
 */
package com.qz.wallpaper.module.wallpaper

import android.os.Looper
import app.paging.ApiRequest
import app.paging.RefreshPresenter
import app.wallpaper.ui.PageRequestPresenter
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import com.privibex.framework.R
import com.privibex.framework.uikit.FragmentHolderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wallpaper.classify.WallpaperList

/** A refresh list's refresh loads page 1 from the server, and load-more appends page 2 until the server has no more. */
@RunWith(RobolectricTestRunner::class)
class WallpaperListPagingTest {

    /**
     * Pumps the main looper every 20 ms until done returns true or millis pass. It never fails on
     * a timeout, so the asserts after each call decide the outcome. With a done that is always
     * false, it just pumps for the whole time.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun refreshLoadsPageOneAndLoadMoreAppendsUntilTheServerHasNoMore() {
        idleUntil { api.ConfigHelper.getConfig() != null } // the start-up's config fetch (ads off) lands first, as behind the splash
        val activity = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), WallPaperListFragment::class.java, null))
            .setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as WallPaperListFragment
        val adapter = fragment.adapter!!

        // 18 is the size of the first page.
        idleUntil { adapter.data.size == 18 }
        assertEquals(18, adapter.data.size)

        // Scrolling to the end binds the last rows, which asks for the next page.
        fragment.recyclerView.scrollToPosition(17)
        // 27 is 18 plus a second page of only 9.
        idleUntil { adapter.data.size == 27 }
        assertEquals(27, adapter.data.size)

        fragment.recyclerView.scrollToPosition(26)
        // Pumps for a full second so that any extra page request would have time to land. The size
        // stays 27 because the server has nothing beyond it.
        idleUntil(1_000) { false }
        assertEquals(27, adapter.data.size)
    }

    /** Refresh then load-more through each presenter and request kind: the server's 27 come as 18, then 9. */
    @Test
    fun everyPresenterAndRequestKindPagesThroughTheServer() {
        // A local function gives each presenter its own fresh ApiRequest, so no request object is
        // shared between them.
        fun api() = ApiRequest<WallpaperList>().withWrapperClass(WallpaperList::class.java)
        val url = "wallpaper/default/getverticallist"
        // All four presenters use the same URL and differ only in presenter class and request
        // kind.
        val presenters: List<SmartRefreshContract.Presenter<WallpaperList, Wallpaper>> = listOf(
            PageRequestPresenter(api().postRequest(url)),
            RefreshPresenter(api().getRequest(url)),
            RefreshPresenter(api().postRequest(url)),
            RefreshPresenter(api().jsonRequest(url)))
        for (presenter in presenters) {
            // A new list for each presenter; a callback with null data adds null, which fails the
            // comparison.
            val sizes = mutableListOf<Int?>()
            presenter.refreshData { data, _ -> sizes.add(data?.size) }
            // Waits for the refresh callback before load-more, so the second page is requested
            // only after the first has been delivered.
            idleUntil { sizes.size == 1 }
            presenter.loadMoreData { data, _ -> sizes.add(data?.size) }
            idleUntil { sizes.size == 2 }
            assertEquals(listOf(18, 9), sizes)
        }
    }
}
