package com.qz.wallpaper.ad.splash

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import api.ConfigHelper
import cn.bmob.v3.BmobStore
import com.lib.ixtedor.IxteDorManager
import com.qz.wallpaper.R
import ixtedor.core.AdConfig
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With the backend's config turning ads on, the start registers the ad platforms and the splash shows
 * its ad, then moves on when the ad's time is over.
 * Each test class runs in its own JVM (pom.xml), so the ads-on singletons (ConfigHelper, IxteDorManager,
 * AdStrategyHelper) never reach other tests.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    @Test
    fun splashShowsItsAdAndMovesOnWhenTheAdIsOver() {
        val app = RuntimeEnvironment.getApplication()
        turnAdsOnAtStart(app)

        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val container = controller.get().findViewById<FrameLayout>(R.id.splash_container)
        assertEquals("Ad", (container.getChildAt(0) as TextView).text.toString())
        assertEquals(null, shadowOf(app).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(controller.get().isFinishing)
        assertEquals("com.qz.wallpaper.ChoosePersonalInfoActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    companion object {
        /** The backend's Config row turns ads on with both platforms' app ids; the start (BizAppLifeCycle) fetches it and inits the platforms. */
        fun turnAdsOnAtStart(app: android.app.Application) {
            File(BmobStore.dir(), "Config.json").writeText(
                """[{"objectId":"ads1","api":239,"showExpressAd":true,"adConfig":{"show_ad":1,"mix_ad_code":[
                {"platform":0,"app_id":"5001121","splash_code":"887430534","express_code":"945118451"},
                {"platform":1,"app_id":"1110035236","splash_code":"9001354834164339","express_code":"6021063254843540"}]}}]"""
            )
            ConfigHelper.init()
            shadowOf(Looper.getMainLooper()).idle()
            IxteDorManager.init(app, AdConfig.Builder()
                .withFirstAppId(ConfigHelper.getIxteDorConfig(0)?.appId)
                .withSecondAppId(ConfigHelper.getIxteDorConfig(1)?.appId)
                .build())
        }
    }
}
