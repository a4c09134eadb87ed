/*
 * Robolectric tests drive the search flow end to end. The home search box starts
 * WallpaperSearchActivity. The search editor's action passes the typed word to the
 * SearchListFragment held in search_container. Results reach the fragment's adapter
 * asynchronously, so each test pumps the main looper until data arrives before it checks titles,
 * bound rows and the history strip, whose first child holds the newest word. The second test also
 * checks that a filtered word raises a toast and leaves both the fragment's request parameter and
 * the history as they were.
 */
package com.qz.wallpaper.module.search

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.wallpaper.Ui
import com.qz.wallpaper.MainActivity
import com.qz.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The home search box opens the search screen; a searched word shows the matching wallpapers and goes into the history.
 * A hot tag from the SearchKeyword table searches its word; a word in the config's filter list shows the hint and is not searched.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperSearchTest {

    @Test
    fun searchingAWordShowsMatchingWallpapersAndKeepsTheWord() {
        val app = RuntimeEnvironment.getApplication()
        // Idling the main looper first lets start-up work posted by the application run before
        // MainActivity is built.
        shadowOf(Looper.getMainLooper()).idle()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.index_search_ll).performClick()
        // The click only records the start request on the shadow application; the test builds the
        // search activity itself from that intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WallpaperSearchActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(WallpaperSearchActivity::class.java, intent).setup().get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.search_container) as SearchListFragment
        activity.findViewById<EditText>(R.id.search_et).apply { setText("海") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, because results come from a
        // background request. It leaves on the first non-empty page, and a timeout simply falls
        // through to the asserts below.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!list.adapter!!.data.isEmpty()) break
            Thread.sleep(20)
        }
        val found = list.adapter!!.data
        assertTrue(found.any { it.title == "海上日落" })
        // Every hit must contain the word in its title, description or category, joined with
        // spaces, so a result matching none of the three fails.
        assertTrue(found.all { "${it.title} ${it.description} ${it.category}".contains("海") })
        // A non-empty adapter alone does not prove rows exist; childCount shows the list actually
        // bound views.
        assertTrue(list.recyclerView.childCount > 0)
        val history = activity.findViewById<LinearLayout>(R.id.search_history)
        assertEquals("海", (history.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aHotTagSearchesItsWallpapersAndAFilteredWordIsNotSearched() {
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(WallpaperSearchActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.search_container) as SearchListFragment
        // Ui.waitFor retries the lookup until the hot-tag area holds a view with that text, since
        // the tags load after setup.
        Ui.tap(Ui.waitFor { Ui.find(activity.findViewById(R.id.search_hot), "机甲") })
        Ui.await { list.adapter!!.data.isNotEmpty() }
        assertEquals(setOf("红色机甲", "星际战舰", "钢铁之心", "机甲少年"), list.adapter!!.data.map { it.title }.toSet())
        assertEquals("机甲", (activity.findViewById<LinearLayout>(R.id.search_history).getChildAt(0) as TextView).text.toString())

        activity.findViewById<EditText>(R.id.search_et).apply { setText("赌博") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(Ui.find(ShadowToast.getLatestToast().view, "搜索词含敏感内容，换个词试试"))
        // Request parameter "s" still holds the previous word, which shows the filtered word never
        // became a request.
        assertEquals("机甲", list.createRequestParams().requestParams["s"])
        // History keeps one entry, so the rejected word was not recorded.
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.search_history).childCount)
    }
}
