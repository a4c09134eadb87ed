/*
 * Drives the timed wallpaper changer. The setting screen, reached through the schema deep link,
 * writes RalneLixPrefs and starts RalneLixService, which schedules an alarm; sending that alarm's
 * PendingIntent is one tick. Tick work completes asynchronously, so the test alternates
 * main-looper idling with real sleeps, or polls with Ui.waitFor, while watching the wallpaper
 * shadow and the download folder. itIs shifts the default time zone by whole hours so that the
 * local hour becomes the one asked for, folding the offset into -11..+12. At UTC hour 20, itIs(3)
 * gives +7 hours and itIs(12) gives 16-24 = -8. The zone and the open switch are restored after
 * the test.
 */
package com.qz.wallpaper.module.ralnelix

import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import app.config4.DownloadPaths
import app.ralnelix.RalneLixPrefs
import app.wallpaper.Ui
import com.privibex.framework.schema.SchemaActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.qz.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.URL
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Sets the default zone so that it is now the given hour there. */
private fun itIs(hour: Int) = TimeZone.setDefault(SimpleTimeZone(
    Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24).let { if (it > 12) it - 24 else it } * 3_600_000, "at$hour"))

/** Turning the timer on stores it and schedules the tick; when the tick fires, the next wallpaper is set, of the chosen type. */
@RunWith(RobolectricTestRunner::class)
class TimerWallpaperTest {

    // Captured when the test instance is built, before any itIs call, so that @After can put the
    // zone back.
    private val zone = TimeZone.getDefault()

    // the timer prefs outlive the test's application: switch the timer off again (and restore the zone)
    @After
    fun timerOff() {
        RalneLixPrefs.putBoolean(RalneLixPrefs.KEY_OPEN, false)
        TimeZone.setDefault(zone)
    }

    @Test
    fun timerOnSetsTheNextWallpaperWhenItFires() {
        val app = RuntimeEnvironment.getApplication()
        // Only created: SchemaActivity handles the pictureStore URI and starts the setting screen,
        // whose intent is then pulled from the shadow.
        Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://wallpaper/timer_setting"))).create()
        val activity = Robolectric.buildActivity(RalneLixSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // while the timer is off its rows are disabled: tapping 仅在WiFi下切换 changes nothing
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_only_wifi).performClick()
        // Only-Wi-Fi is on by default, and it stays on because the tap on the disabled row is
        // ignored.
        assertTrue(RalneLixPrefs.isOnlyWifi())
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_open).performClick()
        assertTrue(RalneLixPrefs.isOpen())

        val start = shadowOf(app).nextStartedService
        assertEquals(RalneLixService::class.java.name, start.component?.className)
        // Starting the service is what schedules the alarm that is read next.
        val service = Robolectric.buildService(RalneLixService::class.java, start).create().startCommand(0, 1)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm
        assertNotNull(alarm)

        // on mobile data (Robolectric's default network) 仅在WiFi下切换 keeps the tick off the server; on Wi-Fi it sets a wallpaper
        alarm!!.operation!!.send()
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The same alarm is sent again on connected Wi-Fi, and the test polls up to 500 times,
        // about ten seconds, for a wallpaper.
        alarm.operation!!.send()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null) break
            Thread.sleep(20)
        }
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))

        // 壁纸类型 → only 风景: the next ticks ask for that class (each picture is kept under its id)
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_type).performClick()
        val types = ShadowDialog.getLatestDialog().window!!.decorView
        for (title in listOf("美女", "动漫")) (Ui.find(types, title)!!.parent as View).performClick() // QMUI's item view acts in performClick
        Ui.tap(Ui.find(types, "确定")!!)
        // Every tick writes its picture into this folder, named after the picture's id.
        val dir = File(DownloadPaths.brWallpaperDir)
        fun written() = Ui.waitFor { dir.listFiles()?.firstOrNull()?.takeIf { it.length() > 0 } } // the last tick's picture, written
        // The server's list for class_id 1 is fetched directly and serves as the set of ids that a
        // tick may pick.
        val scenery = URL(System.getProperty("wallpaper.api.baseUrl") + "wallpaper/default/getlistbyclass?class_id=1&offsetCount=99").readText()
        // Each round waits for the previous picture to be fully written, empties the folder, fires
        // a tick, and checks the new file's name against an "id" entry in that list.
        repeat(3) {
            written()
            dir.listFiles()?.forEach { it.delete() }
            alarms.nextScheduledAlarm!!.operation!!.send()
            val saved = Ui.waitFor { dir.listFiles()?.firstOrNull() }!!
            assertTrue(saved.name, scenery.contains("\"id\":\"" + saved.nameWithoutExtension + "\""))
        }

        // 自动更换 off and on again: the service, started anew, takes the switch as saved and the next tick changes the wallpaper
        val open = activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_open)
        // Switching off, idling and destroying the old service, then switching on again, starts a
        // new service from the next started intent, and that service must pick up the saved
        // switch.
        open.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        service.destroy()
        open.performClick()
        Robolectric.buildService(RalneLixService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        written()
        dir.listFiles()?.forEach { it.delete() }
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        assertNotNull(written())

        // 休息模式: a tick at 03:00 changes nothing, yet the timer ticks on and the tick at 12:00 changes the wallpaper
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_reset_model).performClick()
        dir.listFiles()?.forEach { it.delete() }
        // At local 03:00 the tick writes nothing, yet another alarm is still scheduled for the
        // 12:00 tick.
        itIs(3)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(0, dir.listFiles()?.size ?: 0)
        itIs(12)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        assertNotNull(written())

        // a kept copy of the picture the server names is set as it is
        val ids = Regex("\"id\":\"(\\w+)\"").findAll(scenery).map { it.groupValues[1] }.toList()
        // A 10×10 JPEG is pre-written under every listed id.
        ids.forEach { File(dir, "$it.jpg").outputStream().use { out -> Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out) } }
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        // A wallpaper that is 10 pixels wide shows that the kept file was set as it is, rather
        // than a new download.
        assertNotNull(Ui.waitFor { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)?.takeIf { it.width == 10 } })

        // 壁纸类型 → only 文字: 名车 is not chosen with it
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_type).performClick()
        var menu = ShadowDialog.getLatestDialog().window!!.decorView
        // 风景 is unticked and 文字 ticked, and the dialog is then reopened to read back the saved
        // state.
        for (title in listOf("风景", "文字")) (Ui.find(menu, title)!!.parent as View).performClick()
        Ui.tap(Ui.find(menu, "确定")!!)
        activity.findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_type).performClick()
        menu = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue((Ui.find(menu, "文字")!!.parent as QMUIDialogMenuItemView).isChecked)
        // Choosing 文字 must not tick 名车 along with it.
        assertFalse((Ui.find(menu, "名车")!!.parent as QMUIDialogMenuItemView).isChecked)
    }
}
