/*
 * Offers static helpers that run tasks on a background executor or the main-thread executor, each
 * executor created on first use. The two-argument execute overloads chain them: the task runs on
 * the work executor, then the callback is posted to the main executor. Named HandlerThreads are
 * kept in a map keyed by tag, started once and reused on later calls.
 */
package com.privibex.framework

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import com.privibex.framework.thread.executor.MainExecutor
import com.privibex.framework.thread.executor.WorkExecutor
import java.util.concurrent.Executor

class AppOperator {

    companion object {

        /**
         * Shared by runOnThread and every execute overload, so all of them submit to one executor
         * instance.
         */
        private val workExecutor: Executor by lazy {
            synchronized(AppOperator::class.java) {
                WorkExecutor()
            }
        }

        private val mainExecutor: MainExecutor by lazy {
            synchronized(AppOperator::class.java) {
                MainExecutor()
            }
        }

        fun removeCallback(runnable: Runnable) {
            mainExecutor.remove(runnable)
        }

        fun runOnMainThread(runnable: Runnable) {
            mainExecutor.execute(runnable)
        }

        fun runOnThread(runnable: Runnable) {
            workExecutor.execute(runnable)
        }

        /**
         * Guarded by locking the map itself in getHandlerThread; nothing here removes entries, so
         * each tag keeps its thread alive.
         */
        private val threads: MutableMap<String, HandlerThread> = mutableMapOf()

        // Returns the started HandlerThread registered for the tag, creating it on first use
        private fun getHandlerThread(tag: String): HandlerThread {
            synchronized(threads) {
                val exist = threads[tag]
                if (exist == null) {
                    // An empty tag gives the name "HT-AppOperator", the same name as
                    // newHandlerThread(), but the map keys differ ("" versus "AppOperator"), so
                    // these are two separate threads.
                    val thread = HandlerThread(nameOfTag(tag))
                    thread.start()
                    threads[tag] = thread
                    return thread
                }

                return exist
            }
        }

        private fun nameOfTag(tag: String): String {
            return "HT-${if (TextUtils.isEmpty(tag)) "AppOperator" else tag}"
        }

        fun runOnMainThreadDelay(runnable: Runnable, delay: Long) {
            mainExecutor.executeDelayed(runnable, delay)
        }

        fun execute(runnable: Runnable) {
            workExecutor.execute(runnable)
        }

        // Runs the task on the work executor and hands its result to the callback on the main executor
        fun <T> execute(runnable: () -> T, callbackOnUI: (result: T) -> Unit) {
            workExecutor.execute {
                // If the task throws, the main-thread callback is never posted.
                val result = runnable()
                mainExecutor.execute {
                    callbackOnUI(result)
                }
            }
        }

        // Runs the task on the work executor, then invokes the callback on the main executor
        fun execute(runnable: Runnable, callbackOnUI: () -> Unit) {
            workExecutor.execute {
                runnable.run()
                mainExecutor.execute {
                    callbackOnUI.invoke()
                }
            }
        }

        fun newMainHandler(context: Context? = null): Handler {
            // The context only supplies its main looper; with null the process main looper is
            // used.
            return Handler(context?.mainLooper ?: Looper.getMainLooper())
        }

        fun newHandlerThread(): Handler {
            return newHandlerThread("AppOperator")
        }

        fun newHandlerThread(tag: String): Handler {
            // Handlers made for the same tag share one looper thread, so their messages run one
            // after another.
            return Handler(getHandlerThread(tag).looper)
        }
    }
}
