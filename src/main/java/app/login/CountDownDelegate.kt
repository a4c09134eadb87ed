/*
 * Runs a per-second countdown on the main thread, passing the remaining seconds to an optional
 * listener and then signalling completion; dispose cancels it.
 */
package app.login

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountDownDelegate
constructor(private val duration: Long = 60, private val listener: CountDownListener? = null) {
    private var dispose: Disposable? = null

    fun dispose() {
        dispose?.takeIf { !it.isDisposed }?.dispose()
    }

    fun startCountDown() {
        dispose = Flowable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The emitted values run from 0 to duration-1, so a duration of 60 reports 60 down
                // to 1 and never reports 0.
                listener?.onTick(duration - it)
            }.doOnComplete {
                listener?.onCountDownFinished()
            }
            .subscribe()
    }
}
