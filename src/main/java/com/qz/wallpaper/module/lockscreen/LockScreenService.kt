/*
 * Runs a service that listens for screen on/off, unlock, alarm and other system broadcasts and,
 * for some of them, opens LockScreenActivity as a custom lock screen. onCreate builds a wake lock
 * and registers the receiver, and onDestroy unregisters it and sends a restart broadcast. The
 * receiver creates the keyguard objects on the first broadcast it gets, and startShowLockScreen
 * later uses them to turn the system keyguard back on when the lock setting is off. onStartCommand
 * keeps the service running only when it was started with the timer extra set to true. The
 * notification id and the notification's target intent are supplied to the base class.
 */
package com.qz.wallpaper.module.lockscreen

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import app.device.LockSettings
import com.blankj.utilcode.util.PermissionUtils

import com.qz.wallpaper.service.WallpaperSettingNotifyKeepService

class LockScreenService : WallpaperSettingNotifyKeepService() {

    /**
     * Stays null until the receiver gets its first broadcast, so startShowLockScreen skips
     * reenableKeyguard before then.
     */
    private var keyguardLock: KeyguardManager.KeyguardLock? = null
    private var keyguardManager: KeyguardManager? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Time of the last overlay-permission toast, where 0 means none has been shown yet; it limits
     * the toast to once per 3 seconds.
     */
    private var lastShowToastTimeMillis = 0L

    /**
     * All of these are added to the filter, but no branch of the receiver's when matches them, so
     * they are only logged.
     */
    private val alarmActions = arrayOf("com.android.deskclock.ALARM_ALERT",
            "com.android.deskclock.ALARM_DONE", "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.htc.worldclock.ALARM_ALERT", "com.android.alarmclock.ALARM_ALERT",
            "com.nubia.deskclock.ALARM_ALERT", "com.cn.google.AlertClock.ALARM_ALERT",
            "com.sonyericsson.alarm.ALARM_ALERT", "com.oppo.alarmclock.alarmclock.ALARM_ALERT")

    /**
     * Written on each screen on or off broadcast, and true before the first one arrives.
     */
    private var isScreenOff = true

    private val receiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils.dTag("LockScreenService", "intent.action = " + intent?.action)
            if (keyguardManager == null) {
                keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                keyguardLock = keyguardManager!!.newKeyguardLock("screen_lock")
            }
            when (intent?.action) {
                ACTION_OTHER_START_LOCK -> { //显示自己的锁屏
                    startShowLockScreen(context)
                }
                Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF -> { //屏幕状态
                    // Example: a screen-on broadcast 1000 ms after
                    // LockScreenActivity.lastDestroyTime gives 1000 < 1500, so it returns without
                    // launching; at 2000 ms it launches.
                    isScreenOff = intent?.action == Intent.ACTION_SCREEN_OFF
                    if (Intent.ACTION_SCREEN_ON == intent?.action) {
                        if (System.currentTimeMillis() - LockScreenActivity.lastDestroyTime < 1500) {
                            return
                        }
                    }
                    startShowLockScreen(context)
                }
                Intent.ACTION_USER_PRESENT -> { //解锁广播
                    startShowLockScreen(context)
                }
            }
        }

    }

    /**
     * Returned by onBind, so a bound client can reach this service instance directly.
     */
    inner class LockServiceBinder : Binder() {
        fun getService(): LockScreenService {
            return this@LockScreenService
        }
    }

    private val binder = LockServiceBinder()

    companion object {
        const val ACTION_RESTART_SERVICE = "com.baoruan.picturestore.ACTION_RESTART_SERVICE"
        const val EXTRA_TIMER_PARAMS = "extra_timer_wallpaper_params"
        private const val ACTION_OTHER_START_LOCK = app.device.LockScreenConstants.actionOtherStartLock

        // isByAlarm is carried as EXTRA_TIMER_PARAMS, and onStartCommand stops the service unless
        // it is true.
        fun startService(context: Context, isByAlarm: Boolean) {
            val serviceIntent = Intent(context, LockScreenService::class.java)
            serviceIntent.putExtra(EXTRA_TIMER_PARAMS, isByAlarm)
            serviceIntent.setPackage(context.packageName)
            try {
                // startForegroundService is used from API 26 on, where a plain start from the
                // background throws. Any exception from starting is printed and swallowed, so
                // callers never see a failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Time, locale, SIM, device-policy and vendor actions are registered as well, but they end in
     * no branch of the receiver.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(ACTION_OTHER_START_LOCK)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        filter.addAction("android.intent.action.SIM_STATE_CHANGED")
        filter.addAction(DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED)
        filter.addAction("com.miui.mihome.intent.action.lockscreen.UNLOCKED") // xiaomi
        filter.addAction("com.miui.home.intent.action.ENABLE_KEYGUARD") // xiaomi
        filter.addAction("com.miui.home.intent.action.DISABLE_KEYGUARD") // xiaomi
        filter.addAction("com.miui.home.intent.action.REDISABLE_KEYGUARD") // xiaomi
        filter.addAction("com.miui.home.intent.action.START_LOCKSCREEN") // xiaomi
        filter.addAction("com.miui.home.intent.action.START_LOCK_CHECK") // xiaomi
        for (alarmAction in alarmActions) {
            filter.addAction(alarmAction)
        }
        // A high priority places this receiver early for ordered broadcasts of these actions.
        filter.priority = 999
        registerReceiver(receiver, filter)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate() {
        super.onCreate()
        // Creates a dim-screen lock whose ACQUIRE_CAUSES_WAKEUP flag turns the screen on when the
        // lock is acquired.
        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "lockservice")
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate and must run once per create.
        unregisterReceiver(receiver)
        // Lets a listener for ACTION_RESTART_SERVICE start the service again after it is
        // destroyed.
        sendBroadcast(Intent(ACTION_RESTART_SERVICE))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, or a missing or false extra cancels the
        // notification and stops the service, even though START_STICKY is still returned.
        if (intent?.getBooleanExtra(EXTRA_TIMER_PARAMS, false) != true) {
            cancelNotification()
            stopSelf()
        }
        return START_STICKY
    }

    private fun startShowLockScreen(context: Context?) {
        if (context == null) {
            return
        }
        val lockEnable = LockSettings.isEnabled()
        LogUtils.dTag("LockScreenService", "startShowLockScreen() lockEnable = $lockEnable")
        // With the lock setting off, the system keyguard is turned back on if the lock object
        // exists.
        if (!lockEnable) {
            if (keyguardLock != null) {
                keyguardLock!!.reenableKeyguard()
            }
            return
        }
        // 使用锁屏需要浮窗权限
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            // Example: after a toast at 10000 ms, a call at 12000 ms shows nothing (2000 ≤ 3000),
            // and a call at 13500 ms shows it again.
            if (lastShowToastTimeMillis == 0L || System.currentTimeMillis() - lastShowToastTimeMillis > 3 * 1000) {
                lastShowToastTimeMillis = System.currentTimeMillis()
                ToastUtils.showShort("使用锁屏需要悬浮窗权限，请确认是否打开")
            }
            return
        }
        LockScreenActivity.launch(context)
    }

    /**
     * Id used by the base class for this service's notification.
     */
    override fun notifyId(): Int {
        return 40001
    }

    /**
     * Intent opened from the notification, leading to LockSettingActivity.
     */
    override fun buildPendingIntent(): Intent {
        return Intent(this, LockSettingActivity::class.java)
    }
}
