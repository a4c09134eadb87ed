/*
 * Runs commands on the main thread through one Handler, so posted, delayed and removed commands
 * share its queue. remove cancels only pending posts of that same Runnable instance.
 */
package com.privibex.framework.thread.executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * 主线程执行器
 */
class MainExecutor : Executor {

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    fun executeDelayed(command: Runnable, delay: Long) {
        handler.postDelayed(command, delay)
    }

    fun remove(command: Runnable) {
        handler.removeCallbacks(command)
    }
}
