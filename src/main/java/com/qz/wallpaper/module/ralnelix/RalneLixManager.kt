/*
 * Holds the process-wide wallpaper-change settings. They are loaded lazily from RalneLixPrefs on
 * first access to params and afterwards updated in memory from broadcasts. Senders use the
 * companion helpers, which put the value under EXTRA_PARAMS. Receivers register with
 * getIntentFilter and pass each intent to handleOnSettingChanged. RalneLixLoader copies type and
 * isOnlyWifi when it is constructed, so a later change reaches only loaders created after it.
 */
package com.qz.wallpaper.module.ralnelix

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.ralnelix.RalneLixActions
import app.ralnelix.RalneLixAnnotation
import app.ralnelix.RalneLixExtras
import app.ralnelix.RalneLixPrefs

/**
 * 壁纸管理--定时更新壁纸
 */
class RalneLixManager private constructor() {


    /**
     * Kotlin's default lazy is synchronized, so the preferences are read once and every caller
     * shares the same mutable object.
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
     * The holder object is initialized on first access, so the manager is created when getInstance
     * is first called.
     */
    private object SingletonHolder {

        val instance = RalneLixManager()

    }

    companion object {
        /**
         * Registers the same six actions that handleOnSettingChanged handles. A new action needs
         * to be added in both places.
         */
        fun getIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter(RalneLixActions.ACTION_ENABLE)
            intentFilter.addAction(RalneLixActions.ACTION_INTERVAL)
            intentFilter.addAction(RalneLixActions.ACTION_TYPE)
            intentFilter.addAction(RalneLixActions.ACTION_LOAD_TYPE)
            intentFilter.addAction(RalneLixActions.ACTION_SAVE)
            intentFilter.addAction(RalneLixActions.ACTION_REST_MODE)

            return intentFilter
        }


        fun getInstance(): RalneLixManager {
            return SingletonHolder.instance
        }


        fun sendIntervalBroadcast(context: Context, interval: Int) {
            val intent = Intent(RalneLixActions.ACTION_INTERVAL)
            intent.putExtra(RalneLixExtras.EXTRA_PARAMS, interval)
            context.sendBroadcast(intent)
        }


        fun sendBooleanBroadcast(context: Context, @RalneLixAnnotation action: String, value: Boolean) {
            val intent = Intent(action)
            intent.putExtra(RalneLixExtras.EXTRA_PARAMS, value)
            context.sendBroadcast(intent)
        }

    }


    fun handleOnSettingChanged(intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                // A missing extra gives false, or 0 for the interval. The type keeps its current
                // value when its extra is absent. Unknown actions and null intents change nothing.
                RalneLixActions.ACTION_ENABLE -> params.isOpen = intent.getBooleanExtra(RalneLixExtras.EXTRA_PARAMS, false)

                RalneLixActions.ACTION_INTERVAL -> params.interval = intent.getIntExtra(RalneLixExtras.EXTRA_PARAMS, 0)
                RalneLixActions.ACTION_TYPE -> params.type = intent.getIntExtra(RalneLixExtras.EXTRA_PARAMS, params.type)
                RalneLixActions.ACTION_LOAD_TYPE -> params.isOnlyWifi = intent.getBooleanExtra(RalneLixExtras.EXTRA_PARAMS, false)
                RalneLixActions.ACTION_SAVE -> params.isSave = intent.getBooleanExtra(RalneLixExtras.EXTRA_PARAMS, false)
                RalneLixActions.ACTION_REST_MODE -> params.isRestMode = intent.getBooleanExtra(RalneLixExtras.EXTRA_PARAMS, false)

            }
        }
    }


}
