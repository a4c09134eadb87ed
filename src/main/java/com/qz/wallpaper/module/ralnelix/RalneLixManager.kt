package com.qz.wallpaper.module.ralnelix

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.ralnelix.RalneLixAnnotation
import app.ralnelix.RalneLixPrefs

/**
 * 壁纸管理--定时更新壁纸
 */
class RalneLixManager private constructor() {


    /**
     * Built from the prefs on first access. After that, only handleOnSettingChanged updates this
     * object.
     */
    val params: RalneLixParams by lazy {
        RalneLixParams(
                isOpen = RalneLixPrefs.isOpen(),
                interval = RalneLixPrefs.getInterval(),
                type = RalneLixPrefs.getType(),
                isOnlyWifi = RalneLixPrefs.isOnlyWifi(),
                isRestMode = RalneLixPrefs.isRestMode()
        )
    }


    /**
     * The JVM initialises the holder on the first getInstance call, once, even with concurrent
     * callers.
     */
    private object SingletonHolder {

        val instance = RalneLixManager()

    }

    companion object {
        fun getIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter("action_timer_wallpaper_enable")
            intentFilter.addAction("action_timer_wallpaper_interval")
            intentFilter.addAction("action_timer_wallpaper_type")
            intentFilter.addAction("action_timer_wallpaper_load_type")
            intentFilter.addAction("action_timer_wallpaper_save")
            intentFilter.addAction("action_timer_wallpaper_rest_mode")

            return intentFilter
        }


        fun getInstance(): RalneLixManager {
            return SingletonHolder.instance
        }


        fun sendIntervalBroadcast(context: Context, interval: Int) {
            val intent = Intent("action_timer_wallpaper_interval")
            // The int and boolean broadcasts share one extra key. The receiver reads it with the
            // getter matching the action, and a missing extra gives 0 or false.
            intent.putExtra("extra_timer_wallpaper_params", interval)
            context.sendBroadcast(intent)
        }


        fun sendBooleanBroadcast(context: Context, @RalneLixAnnotation action: String, value: Boolean) {
            val intent = Intent(action)
            intent.putExtra("extra_timer_wallpaper_params", value)
            context.sendBroadcast(intent)
        }

    }


    /**
     * A null intent or an action with no branch here leaves params unchanged.
     */
    fun handleOnSettingChanged(intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                "action_timer_wallpaper_enable" -> params.isOpen = intent.getBooleanExtra("extra_timer_wallpaper_params", false)

                "action_timer_wallpaper_interval" -> params.interval = intent.getIntExtra("extra_timer_wallpaper_params", 0)
                "action_timer_wallpaper_type" -> params.type = intent.getIntExtra("extra_timer_wallpaper_params", params.type)
                "action_timer_wallpaper_load_type" -> params.isOnlyWifi = intent.getBooleanExtra("extra_timer_wallpaper_params", false)
                "action_timer_wallpaper_save" -> params.isSave = intent.getBooleanExtra("extra_timer_wallpaper_params", false)
                "action_timer_wallpaper_rest_mode" -> params.isRestMode = intent.getBooleanExtra("extra_timer_wallpaper_params", false)

            }
        }
    }


}
