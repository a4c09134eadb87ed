/*
 * Retry policy for a stream of errors. Each error either becomes a delayed timer signal, which
 * lets the source resubscribe, or is re-emitted as an error to stop. Retries are counted in
 * retryCount on this instance and never reset, so one instance allows at most maxRetries retries
 * over its whole lifetime.
 */
package app.http.func

import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * 重连异常处理
 * Normal Error Dispatcher,if maxRetries>0,error will be retried.
 */
class RetryExceptionFunc(private val maxRetries: Int = DEFAULT_MAX_RETRIES, private val retryDelaySecond: Long = 0) : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * The number of retries made so far.
     */
    private var retryCount = 0

    override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*> {
        return throwableObservable.flatMap{
            // With maxRetries 3, the first three errors increment the count to 1, 2 and 3 and are
            // retried. The fourth makes it 4 and fails. When maxRetries is 0, short-circuiting
            // skips the increment and every error fails at once.
            if (maxRetries > 0 && ++retryCount <= maxRetries) {
                LogUtils.dTag(TAG, "Observable get error, it will try after $retryDelaySecond second, retry count $retryCount")
                // The timer's single emission after retryDelaySecond seconds is the signal to
                // retry. With the default delay of 0 the retry is immediate.
                Observable.timer(retryDelaySecond, TimeUnit.SECONDS)
            } else {
                Observable.error<Any>(it)
            }
        }
    }

}
