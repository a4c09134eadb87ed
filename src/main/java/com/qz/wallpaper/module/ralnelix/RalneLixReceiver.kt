package com.qz.wallpaper.module.ralnelix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import c.d.a.c.g0
import app.ralnelix.RalneLixPrefs
import app.ralnelix.RalneLixServiceConfig
import com.privibex.framework.AppOperator
import java.util.Calendar
import java.util.Date

class RalneLixReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // Without a context nothing can be scheduled or broadcast, so the event is dropped.
        context?:return
        val params = RalneLixManager.getInstance().params
        val currentTime = RalneLixService.currentTime()
        g0.b("RalneLixReceiver", "onReceived currentTime = $currentTime resetMode = ${params.isRestMode}")
        // The time is recorded before the reset-mode check, so a change skipped at night still
        // counts as handled.
        RalneLixPrefs.setChangedTime(currentTime)
        if (params.isRestMode) {
            Calendar.getInstance().apply {
                time = Date()
            }.let {
                // 2..5 is inclusive, so hours 2 through 5 are skipped, which is 02:00 to 05:59
                // local time.
                val hour = it.get(Calendar.HOUR_OF_DAY)
                g0.b("RalneLixReceiver", "reset mode hour = $hour")
                // Reset mode: no wallpaper change between 2 and 5 o'clock
                if (hour in 2..5) return
            }
        }
        // Nothing is loaded or broadcast unless the timer is switched on.
        if (params.isOpen) {
            AppOperator.execute(RalneLixLoader(context))
            context.sendBroadcast(Intent(RalneLixServiceConfig.SERVICE_ACTION))
        }
    }
}
