package com.qz.wallpaper.module.ralnelix

import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.ralnelix.RalneLixPrefs
import com.privibex.framework.schema.SchemaActivity
import com.qz.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Turning the timer on stores it and schedules the tick; when the tick fires, the next wallpaper is set. */
@RunWith(RobolectricTestRunner::class)
class TimerWallpaperTest {

    // the timer prefs outlive the test's application: switch the timer off again
    @After
    fun timerOff() {
        RalneLixPrefs.putBoolean(RalneLixPrefs.KEY_OPEN, false)
    }

    @Test
    fun timerOnSetsTheNextWallpaperWhenItFires() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://wallpaper/timer_setting"))).create()
        val activity = Robolectric.buildActivity(RalneLixSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_open).performClick()
        assertTrue(RalneLixPrefs.isOpen())

        val start = shadowOf(app).nextStartedService
        assertEquals(RalneLixService::class.java.name, start.component?.className)
        Robolectric.buildService(RalneLixService::class.java, start).create().startCommand(0, 1)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm
        assertNotNull(alarm)

        alarm!!.operation!!.send()
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null) break
            Thread.sleep(20)
        }
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
