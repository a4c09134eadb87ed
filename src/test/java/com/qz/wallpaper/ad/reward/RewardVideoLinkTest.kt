/*
 * Checks that a reward link sent through SchemaActivity starts RewardVideoAdActivity, that the
 * adType parameter picks the provider, and that ad events reach listeners on AdListenerManager in
 * the order show, reward, close. openLink only creates SchemaActivity, takes the intent it started
 * from the application shadow, and builds the reward activity from that same intent, so the query
 * parameters arrive unchanged.
 */
package com.qz.wallpaper.ad.reward

import ad.event.AdEventListener
import ad.manager.AdListenerManager
import ad.provider.GdtRewardVideoProvider
import ad.provider.TtRewardVideoProvider
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.privibex.framework.schema.SchemaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A pictureStore://game/reward link opens the reward video; the chosen provider shows its ad and reports reward and close. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoLinkTest {

    private fun openLink(link: String): RewardVideoAdActivity {
        Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails here if the link was routed to another screen.
        assertEquals(RewardVideoAdActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(RewardVideoAdActivity::class.java, started).setup().get()
    }

    @Test
    fun rewardLinkShowsAdThenReportsRewardAndClose() {
        val events = mutableListOf<String>()
        // Each callback is recorded as a string, so one assertion checks both which events fired
        // and their order.
        val listener = object : AdEventListener {
            override fun onError(code: Int, message: String?) { events.add("error") }
            override fun onAdClose() { events.add("close") }
            override fun onAdShow() { events.add("show") }
            override fun onReward() { events.add("reward") }
        }
        // The manager is shared, so the listener is removed in finally; otherwise later tests
        // would keep adding to this list.
        AdListenerManager.getInstance().addListener(listener)
        try {
            val activity = openLink("pictureStore://game/reward?adType=3&slotId=gdt-test")
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.adPlatform is GdtRewardVideoProvider)
            val ad = ShadowDialog.getLatestDialog()
            assertTrue(ad.isShowing)
            // Dismissing the ad's dialog acts as the user closing it; the reward is expected to be
            // reported before the close.
            ad.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("show", "reward", "close"), events)
            assertTrue(activity.isFinishing)
        } finally {
            AdListenerManager.getInstance().removeListener(listener)
        }
    }

    @Test
    fun rewardAmountPicksTheProvider() {
        // adType 1 gives TtRewardVideoProvider and adType 3 GdtRewardVideoProvider; adType 7
        // matches no provider, and the activity is expected to finish straight away.
        assertTrue(openLink("pictureStore://game/reward?adType=1&slotId=tt-test").adPlatform is TtRewardVideoProvider)
        assertTrue(openLink("pictureStore://game/reward?adType=7&slotId=none-test").isFinishing)
    }
}
