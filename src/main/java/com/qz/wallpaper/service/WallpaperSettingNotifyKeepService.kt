/*
 * Keeps a service alive by posting a persistent, silent notification whose tap opens an activity
 * Intent supplied by a subclass. onCreate calls createNotification, which gets a base notification
 * from buildNotification, swaps in a custom layout for both the normal and expanded views, and
 * wraps the subclass Intent in a PendingIntent. On Android O and later the service is then
 * promoted to foreground under notifyId(); earlier versions only post the notification.
 * cancelNotification removes whatever was posted under that same id.
 */
package com.qz.wallpaper.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.qz.wallpaper.R

abstract class WallpaperSettingNotifyKeepService : Service() {

    /**
     * @return  return a 1 to confirm this service can stay in background
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY, whose value is 1, asks the system to recreate the service after killing
        // it.
        return Service.START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        createNotification()
    }

    /**
     * createNotification overwrites this Intent's flags with FLAG_ACTIVITY_NEW_TASK, which is
     * needed to start an activity from a service context.
     */
    abstract fun buildPendingIntent(): Intent

    @SuppressLint("WrongConstant")
    private fun buildNotification(context: Context): Notification? {
        val manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(context)
        builder.setContentText("用于设置壁纸服务且不可关闭")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelPrefix = context.packageName + "."
            // The channel id is the package name plus the runtime subclass's simple name, so each
            // subclass gets its own channel.
            val notifyChannelId = channelPrefix +
                    this@WallpaperSettingNotifyKeepService.javaClass.simpleName
            val notifyChannel = "用于设置壁纸服务"
            builder.setSmallIcon(R.mipmap.ic_launcher)
            val channel = NotificationChannel(notifyChannelId,
                    notifyChannel, NotificationManager.IMPORTANCE_MIN)
            channel.enableVibration(false)
            channel.vibrationPattern = longArrayOf(0)
            channel.enableLights(false)
            // Creating a channel whose id already exists does not reset settings the user has
            // changed.
            manager.createNotificationChannel(channel)
            builder.setChannelId(notifyChannelId)
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        return builder.build()
    }

    /**
     * startForeground, notify and cancelNotification all read this value, so an override must
     * return the same id every time.
     */
    open fun notifyId() = 40001

    fun cancelNotification() {
        try {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    .cancel(notifyId())
        } catch (e: Exception) {
            // Failures are only logged, so cancelling never throws to the caller.
            e.printStackTrace();
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    open fun createNotification() {
        val notify = buildNotification(this@WallpaperSettingNotifyKeepService)
        notify ?: return
        val rv = RemoteViews(packageName, R.layout.layout_notify_keep)
        notify.contentView = rv
        notify.bigContentView = rv

        val pintent = buildPendingIntent()
        pintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent and
        // replaces its extras.
        val finalIntent = PendingIntent.getActivity(this, 0, pintent, PendingIntent.FLAG_UPDATE_CURRENT);
        notify.contentIntent = finalIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notifyId(), notify);
        } else {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(notifyId(), notify)
        }
    }
}
