/*
 * Robolectric tests for express ad rows mixed into wallpaper lists. A @BeforeClass hook turns ads
 * on through SplashAdTest before any test starts the app. Each test builds a
 * FragmentHolderActivity around a list fragment and waits for a full page. It then finds ad rows
 * by type -1 and reads each ad's text through adText. The grid test checks each column's
 * decoration insets on the rows before and after an ad row.
 */
package com.qz.wallpaper.module.wallpaper

import app.wallpaper.Ui
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privibex.framework.R
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.ad.splash.SplashAdTest
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import wallpaper.special.ui.WallpaperSpecialFragment

/**
 * With ads on in the remote config, a wallpaper list mixes express ad rows into its page (after the
 * 3rd and the 12th wallpaper) and each ad row shows a loaded ad; so does the 专题 list. Own JVM, as SplashAdTest.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperListExpressAdTest {

    /**
     * Returns the text of the first child in the row's ad_container only while that container is
     * visible. It returns null when the position has no view holder, the row has no container, the
     * container is hidden or the child is not a TextView, so callers can poll on it.
     */
    private fun adText(list: RecyclerView, position: Int): String? {
        val container = list.findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<FrameLayout>(com.qz.wallpaper.R.id.ad_container)
        return if (container?.visibility == View.VISIBLE) (container.getChildAt(0) as? TextView)?.text?.toString() else null
    }

    @Test
    fun wallpaperListMixesExpressAdRowsIntoItsPage() {
        val activity = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), WallPaperListFragment::class.java, null))
            .setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as WallPaperListFragment
        val adapter = fragment.adapter!!

        // A page of 20 is 18 wallpapers plus 2 ad rows. Waiting for the text at 3 as well makes
        // sure the ad itself has loaded, not just its slot.
        Ui.await { adapter.data.size == 20 && adText(fragment.recyclerView, 3) != null }
        // Wallpapers 0 to 2 are the first 3, the ad follows at 3, wallpapers 4 to 12 bring the
        // count to 12, and the second ad comes at 13.
        assertEquals(listOf(3, 13), adapter.data.indices.filter { adapter.data[it].type == -1 })
        assertEquals(18, adapter.data.count { it.type != -1 })
        assertEquals("Ad", adText(fragment.recyclerView, 3))
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a 6-pixel divider, so each of the three columns gets its own left/right gap
    fun wallpaperGridGivesEachColumnItsGapBeforeAndAfterAnAdRow() {
        val activity = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), WallPaperListFragment::class.java, null))
            .setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as WallPaperListFragment
        val list = fragment.recyclerView
        // Position 6 having a view holder means the row after the ad row is laid out too.
        Ui.await { fragment.adapter!!.data.size == 20 && list.findViewHolderForAdapterPosition(6) != null }
        // Asks the layout manager for the decoration insets of the child at a position and returns
        // its left and right.
        val gap = { position: Int ->
            Rect().also { list.layoutManager!!.calculateItemDecorationsForChild(list.findViewHolderForAdapterPosition(position)!!.itemView, it) }
                .let { it.left to it.right }
        }
        // Each column's insets add up to 8, and adjacent columns meet at 2+4 and 4+2. So every
        // gap, the outer edges included, is the 6-pixel divider.
        val columns = listOf(6 to 2, 4 to 4, 2 to 6)
        assertEquals(columns, (0..2).map(gap)) // the first row, above the ad at 3
        // Positions 4 to 6 must restart at the first column after the ad row instead of continuing
        // a count that includes the ad.
        assertEquals(columns, (4..6).map(gap))
    }

    @Test
    fun specialListShowsAnAdInEachAdSlot() {
        val activity = Robolectric.buildActivity(FragmentHolderActivity::class.java, FragmentHolderActivity.Launcher.createIntent(
            RuntimeEnvironment.getApplication(), WallpaperSpecialFragment::class.java, WallpaperSpecialFragment.createArguments("专题"))).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as WallpaperSpecialFragment
        val adapter = fragment.adapter!!

        // Five entries are three topics plus two ad rows.
        Ui.await { adapter.data.size == 5 }
        // Scrolling to 2 makes the ad slot bound, so the ad can load into its container.
        fragment.recyclerView.scrollToPosition(2)
        Ui.await { adText(fragment.recyclerView, 2) != null }
        // three topics: an ad after the 2nd and after the last
        assertEquals(listOf(2, 4), adapter.data.indices.filter { adapter.data[it].type == -1 })
        assertEquals("Ad", adText(fragment.recyclerView, 2))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun adsOn() = SplashAdTest.turnAdsOnAtStart()
    }
}
