/*
 * Checks the preview's banner ad and its reward offer, with ads turned on once for the class by
 * SplashAdTest.turnAdsOnAtStart before any test runs. The test opens WallPaperListFragment and
 * taps the first item into WallpaperPreviewActivity. It waits for the banner's Ad view, clicks the
 * close icon and accepts 前往 in the offer dialog. It then opens a second preview from the same
 * list. CommConfigPrefs.isSkipWallpaperPreviewReward is the stored state that carries the reward
 * from the first preview to the next.
 */
package com.qz.wallpaper.module.wallpaper.preview

import app.wallpaper.Ui
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privibex.framework.uikit.FragmentHolderActivity
import app.prefs.CommConfigPrefs
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.WallPaperListFragment
import com.qz.wallpaper.ad.splash.SplashAdTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** With ads on, the wallpaper preview shows a banner ad with a close button; closing it offers the ad-free reward, and taking the offer drops the banner, also from the next preview. Own JVM, as SplashAdTest. */
@RunWith(RobolectricTestRunner::class)
class PreviewBannerAdTest {

    @Test
    fun previewShowsABannerAdWhoseCloseOffersTheReward() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app) // the reward route goes through utilcodex's top activity
        Ui.idleUntil { api.ConfigHelper.getConfig() != null } // the start's remote config (ads on) arrives
        // The user taps a wallpaper in a list.
        val list = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.Launcher.createIntent(app, WallPaperListFragment::class.java, null)).setup().get()
        // The list fragment sits in the framework's fragment_holder container, so that id comes
        // from the framework's R, not the app's.
        val fragment = list.supportFragmentManager.findFragmentById(com.privibex.framework.R.id.fragment_holder) as WallPaperListFragment
        // The first row's holder exists only after the list has loaded and laid out.
        Ui.await { fragment.recyclerView.findViewHolderForAdapterPosition(0) != null }
        fragment.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val banner = preview.findViewById<FrameLayout>(R.id.wallpaper_preview_ad)
        Ui.await { Ui.find(banner, "Ad") != null } // the page list (and then the banner) is set up after a background step

        assertNotNull(Ui.find(banner, "Ad"))
        val close = preview.findViewById<ImageView>(R.id.wallpaper_preview_close)
        // The close icon must be visible and carry an image before it is clicked.
        assertEquals(View.VISIBLE, close.visibility)
        assertNotNull(close.drawable)
        close.performClick()
        val offer = ShadowDialog.getLatestDialog()
        assertNotNull(Ui.find(offer.window!!.decorView, "观看30秒视频，即可免费体验1小时无广告的会员特权，是否立刻观看获得特权"))

        Ui.find(offer.window!!.decorView, "前往")!!.performClick()
        // Accepting the offer closes the dialog, hides the close icon and stores the skip flag.
        assertFalse(offer.isShowing)
        assertEquals(View.GONE, close.visibility)
        assertTrue(CommConfigPrefs.isSkipWallpaperPreviewReward)

        // Earlier started intents are cleared so that nextStartedActivity below returns the new
        // preview and not anything started before it.
        shadowOf(app).clearNextStartedActivities()
        fragment.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The wait is on the page adapter being set, because the banner is set up after it; the
        // extra idle runs anything posted after that.
        Ui.await { next.findViewById<RecyclerView>(R.id.photo_preview_rcv).adapter != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(Ui.find(next.findViewById<FrameLayout>(R.id.wallpaper_preview_ad), "Ad"))
        assertEquals(View.GONE, next.findViewById<ImageView>(R.id.wallpaper_preview_close).visibility) // no banner, no close icon
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun adsOn() = SplashAdTest.turnAdsOnAtStart()
    }
}
