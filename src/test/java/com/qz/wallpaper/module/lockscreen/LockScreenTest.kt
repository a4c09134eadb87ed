/*
 * Drives the lock screen feature under Robolectric by building the real activities and service
 * from the intents the app itself starts. Each intent is pulled off the application's shadow with
 * nextStartedActivity or nextStartedService, so a start must happen before the pull that reads it.
 * Idling the main looper delivers broadcasts and posted or delayed work, while Ui.await polls for
 * results that arrive later. LockSettings, LockManager and the city of the LocatedCityGeocoder
 * shadow are process-wide state that the tests set and restore. The geocoder shadow lets the
 * location tests choose which city a simulated fix resolves to.
 */
package com.qz.wallpaper.module.lockscreen

import app.wallpaper.Ui
import android.app.Activity
import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.LockManager
import app.device.LockSettings
import app.location.LocationHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import com.qz.wallpaper.R
import com.qz.wallpaper.module.location.ChooseCityActivity
import com.qz.wallpaper.module.lockscreen.view.LockMainViewGroup
import com.qz.wallpaper.module.lockscreen.view.LockTimeLayout
import com.qz.wallpaper.module.lockscreen.view.LockTouchLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Locale

/** The geocoder names the city that the test has moved to. */
@Implements(Geocoder::class)
class LocatedCityGeocoder {
    /**
     * The coordinates and maxResults are ignored, and the method always returns one address. For
     * city "上海" the address has locality "上海市" and adminArea "上海", which the helper tests below
     * expect to see reported as "上海市-上海".
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
        listOf(Address(Locale.CHINA).apply { locality = city + "市"; adminArea = city })

    /**
     * This field is static and shared by every test that installs the shadow, so each of those
     * tests sets it before it simulates a fix.
     */
    companion object { var city = "" }
}

/** The lock screen: turned on in its settings, shown at screen-off, showing time, background and weather, its menu acting, unlocked by a swipe. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    /**
     * The Robolectric application whose shadow records every started activity and service that the
     * tests pull.
     */
    private val app = RuntimeEnvironment.getApplication()

    // LockSettings keeps its store across tests: each test starts and ends with the lock off
    @Before
    @After
    fun lockOff() {
        LockSettings.setEnabled(false)
    }

    @Test
    fun lockOnShowsTheLockScreenAtScreenOff() {
        // Navigation only records a started activity, and the setting screen is then built from
        // that recorded intent.
        ARouter.getInstance().build("/lock/setting").navigation()
        val setting = Robolectric.buildActivity(LockSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The click must also start LockScreenService, because the service below is built from the
        // next started service intent.
        setting.findViewById<View>(R.id.lock_setting_check).performClick()
        assertTrue(LockSettings.isEnabled())

        // The service is created and started before the broadcast is sent, so that it is there to
        // react to ACTION_SCREEN_OFF.
        Robolectric.buildService(LockScreenService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Overlays must be allowed: the next test shows that screen-off starts nothing without
        // this permission.
        ShadowSettings.setCanDrawOverlays(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Idling delivers the broadcast and runs whatever work its handling posts to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LockScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun screenOffShowsNothingWhileLockIsOffOrOverlayIsNotAllowed() {
        // This service starts from a hand-made intent while the lock is still off, since @Before
        // switched it off, so screen-off must start no activity.
        Robolectric.buildService(LockScreenService::class.java, Intent().putExtra(LockScreenService.EXTRA_TIMER_PARAMS, true)).create().startCommand(0, 1)
        ShadowSettings.setCanDrawOverlays(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        // Second case: the lock is on but overlays are refused, so the lock screen appears only
        // when both conditions hold.
        LockSettings.setEnabled(true)
        ShadowSettings.setCanDrawOverlays(false)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun lockScreenShowsTimeAndBackgroundSetsItFromTheMenuAndUnlocksOnSwipe() {
        // opened with a wallpaper as its background, as "set as lock screen" in the preview does
        LockScreenActivity.launch(app, System.getProperty("wallpaper.launcher.baseUrl") + "img/lock_bg.jpg")
        // launch only records the intent, and building the activity from it passes the background
        // URL (read from a system property) through.
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val time = lock.findViewById<LockTimeLayout>(R.id.ll_time_screen_lock)
        // The first child shows the time as two digits, a colon and two digits, and the second
        // shows a date containing 月.
        assertTrue((time.getChildAt(0) as TextView).text.matches(Regex("\\d\\d:\\d\\d")))
        assertTrue((time.getChildAt(1) as TextView).text.contains("月"))
        val touch = lock.findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout)
        // The background is set asynchronously, so the test polls until the touch layout has a
        // drawable.
        Ui.await { touch.drawable != null }
        assertNotNull(touch.drawable)

        // the pull-up menu's 设为壁纸 sets the shown picture as the wallpaper
        Ui.layOut(lock.window.decorView)
        // Ui.find searches the menu layout for the view with that text, and the !! fails the test
        // if no such view exists.
        Ui.tap(Ui.find(lock.findViewById(R.id.lock_menu_layout), "设为壁纸")!!)
        // The wallpaper shadow keeps the bitmap that was set for the system flag, so a non-null
        // value shows that the set happened.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(Ui.find(ShadowToast.getLatestToast().view!!, "设置成功"))
        // 一键保存 saves it in the image folder
        Ui.tap(Ui.find(lock.findViewById(R.id.lock_menu_layout), "一键保存")!!)
        assertNotNull(Ui.find(ShadowToast.getLatestToast().view!!, "保存成功"))
        // getPath with the name "x" serves only to locate the image folder, whose files are listed
        // and must include one starting with lock_.
        assertTrue(File(StorageHelper.getPath("x", StorageType.TYPE_IMAGE)).parentFile!!.list()!!.any { it.startsWith("lock_") })

        // the default direction is "向上滑动解锁": swipe up most of the screen, the finger first drifting a pixel or two
        val t = SystemClock.uptimeMillis()
        // Every event uses t as both its down time and its event time, and the finger ends 1300 px
        // above where it started, at the same x.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 500f, 1500f), Triple(MotionEvent.ACTION_MOVE, 502f, 1499f),
                Triple(MotionEvent.ACTION_MOVE, 500f, 200f), Triple(MotionEvent.ACTION_UP, 500f, 200f))) {
            // The events go straight to LockTouchLayout, so its own touch handling decides whether
            // to unlock.
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        // Runs main-looper work that is due within three seconds of fake time before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(lock.isFinishing)
    }

    @Test
    fun narrowPicturesAndEveryEffectStillDrawTheBackground() {
        // Built without an intent, so there is no background URL, and the bitmap is handed over
        // directly below.
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        // a picture narrower than the screen's ratio is kept whole
        lock.setLockBitmap(Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888))
        val touch = lock.findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout)
        // The width of 100 survives, showing that the 100×1000 picture is not cropped to the
        // screen's ratio.
        assertEquals(100, (touch.drawable as BitmapDrawable).bitmap.width)

        // effects 0 (slide) and 5 (turn) draw the background too
        Ui.layOut(lock.window.decorView)
        var drawn = false
        // This drawable replaces the one set above, and its draw override records whether the
        // background was drawn at all.
        touch.setImageDrawable(object : BitmapDrawable(lock.resources, Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888)) {
            override fun draw(canvas: Canvas) { drawn = true; super.draw(canvas) }
        })
        val main = lock.findViewById<LockMainViewGroup>(R.id.lock_screen_root)
        // LockManager is a singleton that outlives the test, so its current effect is saved here
        // and restored after the loop.
        val effect = LockManager.getInstance().params.effect
        for (type in listOf(0, 5)) {
            LockManager.getInstance().onEffectChanged(type)
            drawn = false
            // The size comes from the layout pass above; Bitmap.createBitmap throws on a zero
            // width or height.
            main.draw(Canvas(Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888)))
            assertTrue("effect $type", drawn)
        }
        LockManager.getInstance().onEffectChanged(effect)
    }

    /** Taps the lock screen's weather, taps the row in the city chooser and hands the chooser's result back. */
    private fun chooseCity(lock: LockScreenActivity, row: String): ChooseCityActivity {
        // Tapping the weather starts the city chooser for a result, and the shadow keeps that
        // request.
        lock.findViewById<View>(R.id.tv_weather_screen_lock).performClick()
        val request = shadowOf(lock).nextStartedActivityForResult
        // The chooser is built from the request's intent, so it receives whatever extras the lock
        // screen sent.
        val chooser = Robolectric.buildActivity(ChooseCityActivity::class.java, request.intent).setup().get()
        val cities = chooser.findViewById<RecyclerView>(R.id.city_rcv)
        // The list fills in asynchronously, so the test waits for more than one row before
        // searching it.
        Ui.await { cities.adapter!!.itemCount > 1 }
        // measure(0, 0) passes UNSPECIFIED in both directions, and the fixed 1080×1920 layout then
        // creates the rows that Ui.find searches.
        cities.measure(0, 0)
        cities.layout(0, 0, 1080, 1920)
        Ui.tap(Ui.find(cities, row)!!)
        // Hands the chooser's result intent to the lock screen's onActivityResult with RESULT_OK,
        // as finishing the chooser would.
        shadowOf(lock).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        return chooser
    }

    @Test
    fun chosenCityGivesTheLockScreenItsWeather() {
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        assertTrue(chooseCity(lock, "北京").isFinishing)
        val weather = lock.findViewById<TextView>(R.id.tv_weather_screen_lock)
        Ui.await { weather.text.startsWith("北京") }
        assertEquals("北京 晴 23°", weather.text.toString())
        // the answer is handled on the main thread: the icon is set and the text is kept for the next lock screen
        Ui.await { weather.compoundDrawables[2] != null }
        assertNotNull(weather.compoundDrawables[2])
        // The shown weather text is also saved to LockSettings for the next lock screen.
        assertEquals(weather.text.toString(), LockSettings.getWeatherInfo())

        // the next lock screen asks for the saved city's weather (the text kept from the last one cleared)
        LockSettings.setWeatherInfo("")
        // With the saved text empty, this new screen has to fetch the weather for the city saved
        // by the choice above.
        val next = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get().findViewById<TextView>(R.id.tv_weather_screen_lock)
        Ui.await { next.text.isNotEmpty() }
        assertEquals("北京 晴 23°", next.text.toString())
    }

    @Test
    fun autoLocateChosenBeforeLocationIsGrantedIsSavedOnceItIs() {
        // A real city is saved first, so the change to "-" asserted below is visible.
        LockSettings.saveWeatherCity("北京", "101010100")
        val chooser = Robolectric.buildActivity(ChooseCityActivity::class.java).setup().get()
        val cities = chooser.findViewById<RecyclerView>(R.id.city_rcv)
        Ui.await { cities.adapter!!.itemCount > 1 }
        Ui.layOut(cities)
        // Tapping 自动定位 without the location permission asks for it, and the shadow records that
        // request.
        Ui.tap(Ui.find(cities, "自动定位")!!)
        val asked = shadowOf(chooser).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // The permissions are granted on the shadow, then the answer is delivered by hand;
        // IntArray's zeros equal PERMISSION_GRANTED.
        chooser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        // Once the permission is granted, the chosen auto-locate is saved as the city "-".
        assertEquals("-", LockSettings.getWeatherCity())
    }

    @Test
    @Config(shadows = [LocatedCityGeocoder::class])
    fun aLocationFoundInTimeIsNotReportedAsFailedLater() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocatedCityGeocoder.city = "上海"
        // Every callback is collected in order, and failures are recorded as "failed" so that a
        // late failure would show up.
        val reports = mutableListOf<String?>()
        val helper = LocationHelper(app)
        helper.setOnLocationSuccessListener(object : LocationHelper.LocationCallback {
            override fun onLocationFound(address: String?) { reports += address }
            override fun onLocationFailed(address: String?) { reports += "failed" }
        })
        helper.start()
        // Idling after start lets the helper set itself up before the fix arrives.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER))
        // Six seconds of fake time let any delayed failure run, yet the list must still hold only
        // the one success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(listOf("上海市-上海"), reports)
    }

    @Test
    @Config(shadows = [LocatedCityGeocoder::class])
    fun autoLocateKeepsLocatingAfterTheFirstCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        // Auto-locate is chosen through the chooser, exactly as a city would be.
        chooseCity(lock, "自动定位")

        // each lock screen locates: in 上海 first, then in 广州 it asks for 广州's weather
        for ((city, screen) in listOf("上海" to lock, "广州" to null)) {
            // The first round reuses lock and the second builds a fresh screen, and the geocoder
            // is given each round's city beforehand.
            LocatedCityGeocoder.city = city
            LockSettings.setWeatherInfo("")
            val weather = (screen ?: Robolectric.buildActivity(LockScreenActivity::class.java).setup().get())
                .findViewById<TextView>(R.id.tv_weather_screen_lock)
            // Waits until a network-provider listener is registered, since a simulated fix reaches
            // only registered listeners.
            Ui.await { locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isNotEmpty() }
            locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER))
            Ui.await { weather.text.startsWith(city) }
            assertTrue(weather.text.toString(), weather.text.startsWith(city))
        }
    }
}
