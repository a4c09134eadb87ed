/*
 * Runs as a sticky service that listens for the timer's setting broadcasts while alive. Each one
 * goes to RalneLixManager first, then the alarm is rescheduled from the stored open flag and
 * interval. setEnabled is the entry point: it broadcasts the new state and starts or stops the
 * service.
 */
package com.qz.wallpaper.module.ralnelix

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.ralnelix.RalneLixActions
import app.ralnelix.RalneLixPrefs
import app.ralnelix.RalneLixReceiverConfig
import app.ralnelix.RalneLixServiceConfig

/**
 * 定时更换壁纸服务: applies the setting broadcasts to RalneLixManager.params and keeps an alarm that
 * fires RalneLixReceiver every interval (the index into R.array.timer_wallpaper_interval).
 */
class RalneLixService : Service() {

    private val settingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            RalneLixManager.getInstance().handleOnSettingChanged(intent)
            schedule(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The manager's filter plus the service action, so one receiver hears both.
        registerReceiver(settingReceiver, RalneLixManager.getIntentFilter().apply { addAction(RalneLixServiceConfig.SERVICE_ACTION) })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The enable broadcast may have gone out before this service's receiver existed.
        RalneLixManager.getInstance().params.isOpen = RalneLixPrefs.isOpen()
        schedule(this)
        // START_STICKY lets the system recreate the service, and onStartCommand then reschedules.
        return START_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(settingReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        // Minutes of the entries of R.array.timer_wallpaper_interval, in order.
        private val INTERVAL_MINUTES = intArrayOf(15, 30, 60, 180, 360, 720, 1440)

        fun currentTime(): Long = System.currentTimeMillis()

        fun setEnabled(context: Context, enabled: Boolean) {
            RalneLixManager.sendBooleanBroadcast(context, RalneLixActions.ACTION_ENABLE, enabled)
            val intent = Intent(context, RalneLixService::class.java)
            if (enabled) {
                context.startService(intent)
            } else {
                // schedule() goes by RalneLixPrefs.isOpen(), not by the enabled argument.
                schedule(context)
                context.stopService(intent)
            }
        }

        // Ticks every interval from now while the timer is open, whatever a tick does, or cancels it.
        private fun schedule(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Request code 0 and the same intent give the same PendingIntent each call, so cancel
            // matches the alarm that was set and setRepeating replaces it.
            val tick = PendingIntent.getBroadcast(context, 0,
                    Intent(RalneLixReceiverConfig.RECEIVER_ACTION).setClass(context, RalneLixReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (RalneLixPrefs.isOpen()) {
                // Example: interval index 2 gives 60 minutes, a first tick 3,600,000 ms from now,
                // then one every hour.
                val minutes = INTERVAL_MINUTES[RalneLixPrefs.getInterval()]
                // RTC does not wake the device; a tick due while asleep fires on wake.
                alarmManager.setRepeating(AlarmManager.RTC, currentTime() + minutes * 60_000L, minutes * 60_000L, tick)
            } else {
                alarmManager.cancel(tick)
            }
        }
    }
}
