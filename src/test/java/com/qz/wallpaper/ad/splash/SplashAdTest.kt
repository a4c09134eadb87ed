/*
 * Runs a first install whose seeded backend config turns ads on. It follows the splash's ad, the
 * ad's timeout into ChoosePersonalInfoActivity, and the main feed until an ad row appears.
 * turnAdsOnAtStart copies the Config rows, switches ads on in the first row, writes the result to
 * a temporary directory and publishes its path through the bmob.seedDir system property. Because
 * it runs as @BeforeClass, the config fetched at start already has ads on. The test itself
 * observes everything through views and the queue of started intents.
 */
package com.qz.wallpaper.ad.splash

import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.Ui
import com.google.gson.JsonParser
import com.qz.wallpaper.ChoosePersonalInfoActivity
import com.qz.wallpaper.MainActivity
import com.qz.wallpaper.R
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A first install (no cached config) whose backend Config row turns ads on: the splash shows its ad and moves on
 * when the ad's time is over; after the personal info the main screen shows ads in its feed.
 * Each test class runs in its own JVM (pom.xml), so the ads-on seed and singletons never reach other tests.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    @Test
    fun firstInstallWithAdsOnShowsTheSplashAdThenAdsInTheMainFeed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle() // the start's config fetch lands, as before any screen
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val container = controller.get().findViewById<FrameLayout>(R.id.splash_container)
        // The container's first child is expected to be a TextView reading "Ad", and nothing is
        // started yet while the splash waits on its ad.
        assertEquals("Ad", (container.getChildAt(0) as TextView).text.toString())
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // Advancing the looper clock by five seconds runs the ad's delayed timeout; with no
        // PersonalInfo saved on a first install, the splash must finish and start the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(controller.get().isFinishing)
        assertEquals(ChoosePersonalInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val choose = Robolectric.buildActivity(ChoosePersonalInfoActivity::class.java).setup().get()
        choose.findViewById<ViewGroup>(R.id.choose_personal_info_gender_boy).performClick()
        choose.findViewById<ViewGroup>(R.id.choose_personal_info_flex).getChildAt(1).performClick()
        choose.findViewById<TextView>(R.id.choose_personal_info_index).performClick()
        // MainActivity is built from the intent the chooser started, so it receives the same
        // extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val feed = main.findViewById<RecyclerView>(R.id.home_header_rcv)
        // More than 8 items means wallpapers have arrived after the fixed header rows.
        Ui.waitFor { feed.adapter?.takeIf { it.itemCount > 8 } }
        feed.scrollToPosition(11) // the first ad follows the 3rd wallpaper, after the banner, entry and tools rows
        assertNotNull(Ui.waitFor { Ui.text(feed, "Ad") })
    }

    companion object {
        /**
         * The backend's Config row (the seed's) with ads on and both platforms' app ids, served from the app's
         * start on: an ads-on test class calls it from its @BeforeClass, which runs before the Application.
         */
        @JvmStatic
        @BeforeClass
        fun turnAdsOnAtStart() {
            // The path is resolved against the test JVM's working directory; the file holds a JSON
            // array, and only its first row is edited.
            val rows = JsonParser.parseString(File("stubs/bmob/Config.json").readText()).asJsonArray
            rows[0].asJsonObject.addProperty("showExpressAd", true)
            rows[0].asJsonObject.add("adConfig", JsonParser.parseString("""{"show_ad":1,"mix_ad_code":[
                {"platform":0,"app_id":"5001121","splash_code":"887430534","express_code":"945118451"},
                {"platform":1,"app_id":"1110035236","splash_code":"9001354834164339","express_code":"6021063254843540"}]}"""))
            // Writing to a temporary directory leaves the stub file itself untouched for other
            // test classes.
            val seeds = Files.createTempDirectory("bmob-seed").toFile()
            File(seeds, "Config.json").writeText(rows.toString())
            System.setProperty("bmob.seedDir", seeds.path)
        }
    }
}
