/*
 * Walks the main screen's 壁纸 tab with the tests' server behind it. Each test opens one page of
 * WallpaperSquareFragment by selecting its tab and waits until the visible child page's list holds
 * an exact number of wallpapers. It then taps through to the screens that page opens. Each new
 * screen is rebuilt from the Application's next started intent inside a FragmentHolderActivity,
 * because Robolectric does not launch started activities by itself. The expected counts depend on
 * the data the server serves.
 */
package app.wallpaper

import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.MainActivity
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wallpaper.preview.PreviewManager

/** The 壁纸 tab of the main screen: its pages list what the stand-in server serves, and lead on to categories and topics. */
@RunWith(RobolectricTestRunner::class)
class WallpaperSquareTabTest {

    private fun openSquarePage(page: Int): Fragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab's label appears only after the main screen has laid out, so it is waited for
        // before the tap.
        Ui.tap(Ui.waitFor { Ui.text(main.window.decorView, "壁纸") })
        // first throws if the tab has not added WallpaperSquareFragment yet.
        val square = main.supportFragmentManager.fragments.first { it is WallpaperSquareFragment }
        // as a tap on the page's tab does
        square.requireView().findViewById<QMUITabSegment>(R.id.wallpaper_tabs).selectTab(page)
        // A condition that is already true runs exactly one 16 ms frame, which is enough for the
        // tab switch to settle.
        Ui.idleUntil { true }
        return square
    }

    /** The list on the page the user sees, once it shows [count] wallpapers (ad rows and a header not counted). */
    private fun shownList(parent: Fragment, count: Int): RecyclerView? =
        parent.childFragmentManager.fragments.firstOrNull { it.userVisibleHint && it.isResumed }?.let { list(it, count) }

    /**
     * Lays the window out first, as a frame would. Returns null until the adapter exists and its
     * rows, leaving out view types -1 and 0x111, number exactly count, and waitFor keeps retrying
     * until then.
     */
    private fun list(page: Fragment, count: Int): RecyclerView? {
        Ui.layOut(page.requireActivity().window.decorView)
        val list = page.requireView().findViewById<RecyclerView>(R.id.uikit_recycler_view)
        val adapter = list.adapter ?: return null
        // For example, 20 items that include one row of type -1 and one of type 0x111 count as 18,
        // which matches the newest page's first load.
        return list.takeIf { (0 until adapter.itemCount).count { adapter.getItemViewType(it).let { t -> t != -1 && t != 0x111 } } == count }
    }

    private fun nextScreen(): FragmentHolderActivity {
        // nextStartedActivity removes the intent it returns, so each call takes the next screen in
        // order.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(FragmentHolderActivity::class.java, next).setup().get()
    }

    @Test
    fun newestPageListsWallpapersAndLoadsMoreAtTheEnd() {
        // The tests use page 0 for topics, 1 for the newest list and 3 for categories.
        val square = openSquarePage(1)
        // the first page has 18; the user scrolls down and the second page's 9 join them
        val list = Ui.waitFor { shownList(square, 18) }!!
        // Index 17 is the 18th and last wallpaper, so scrolling there reaches the end of the list.
        list.scrollToPosition(17)
        // 18 + 9 = 27 once the second page has been appended.
        assertNotNull(Ui.waitFor { shownList(square, 27) })
    }

    @Test
    fun categoryOpensItsAlbumsAndAnAlbumItsWallpapers() {
        val square = openSquarePage(3)
        val categories = Ui.waitFor { shownList(square, 3) }
        Ui.tap(Ui.waitFor { Ui.text(categories, "风景") })
        val category = nextScreen()
        // The opened screen's page is the holder's own fragment, and its tabs sit inside it.
        val sub = category.supportFragmentManager.findFragmentById(R.id.fragment_holder)!!
        // Tab 2 of the category screen lists its albums, two for 风景.
        sub.requireView().findViewById<QMUITabSegment>(R.id.sub_classify_tabs).selectTab(2)
        val albums = Ui.waitFor { shownList(sub, 2) }
        // The album row shows the category and the album joined by " · ", while the tap below
        // looks for the plain name.
        assertNotNull(Ui.text(albums, "风景 · 海洋"))
        Ui.tap(Ui.waitFor { Ui.text(albums, "海洋") })
        val album = nextScreen()
        // Checks that the album's screen shows its 6 wallpapers.
        assertNotNull(Ui.waitFor { list(album.supportFragmentManager.findFragmentById(R.id.fragment_holder)!!, 6) })
    }

    @Test
    fun aCategorysPreviewPagesOnlyThroughThatCategory() {
        val square = openSquarePage(3)
        Ui.tap(Ui.waitFor { Ui.text(Ui.waitFor { shownList(square, 3) }, "风景") })
        val sub = nextScreen().supportFragmentManager.findFragmentById(R.id.fragment_holder)!!
        // Taps the first of 风景's 11 rows. tap climbs to a listening ancestor if the child itself
        // has none.
        Ui.tap(Ui.waitFor { shownList(sub, 11) }!!.getChildAt(0))
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val photos = PreviewManager.getInstance().previewEntity!!.photoList
        // Snapshots the URLs before swiping, so they can be compared with the preview's list
        // afterwards.
        val category = photos.map { it.url }
        // the user swipes to the last of 风景's 11: the next page asked for is 风景's (none), so no 动漫 and no repeat join
        Ui.waitFor { Ui.text(preview.window.decorView, "1/11") }
        // Index 10 is the 11th and last photo.
        preview.findViewById<RecyclerView>(R.id.photo_preview_rcv).smoothScrollToPosition(10)
        Ui.waitFor { Ui.text(preview.window.decorView, "11/11") }
        // About 1 s of 20 ms clock steps with real sleeps gives the next-page request time to
        // answer before the comparison.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertEquals(category, photos.map { it.url })
    }

    @Test
    fun topicsPageOpensATopicWithItsWallpapers() {
        val square = openSquarePage(0)
        val topics = Ui.waitFor { shownList(square, 3) }
        Ui.tap(Ui.waitFor { Ui.text(topics, "夏日清凉") })
        val topic = nextScreen()
        // The topic's title is present as soon as setup returns, without waiting.
        assertNotNull(Ui.text(topic.window.decorView, "夏日清凉"))
        // The topic screen's list is the holder's fragment itself, so list is used directly
        // instead of shownList, expecting 6 wallpapers.
        assertNotNull(Ui.waitFor { list(topic.supportFragmentManager.findFragmentById(R.id.fragment_holder)!!, 6) })
    }
}
