/*
 * Throttles a view's clicks using the elapsed-realtime clock.
 */
package app.view.util

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within [intervalMs] of the last one it passed on.
 */
fun View.setOnClick(intervalMs: Long = 1000, block: (View) -> Unit) {
    // Kept per call, so each setOnClick starts afresh; with 1000 ms, clicks at 5000, 5400 and 6100
    // run, are skipped and run.
    var last = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= intervalMs) {
            last = now
            block(v)
        }
    }
}
