/*
 * Error-mapping step that swaps the incoming Throwable for the ResponseThrowable built by
 * ExceptionHandler, re-emitted as an error Observable.
 */
package app.http.func

import app.http.exception.ExceptionHandler
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Generic Error Dispatcher.
 */
class ErrorFunc<T : Any> : Function<Throwable, Observable<T>> {
    override fun apply(t: Throwable): Observable<T> {
        return Observable.error(ExceptionHandler.handleException(t))
    }
}
