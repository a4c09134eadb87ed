/*
 * Declares the lifecycle hooks of a request: start, result, success, completion and errors.
 */
package app.http.callback

interface ResponseCallback<T> {

    fun onStart()
    fun onResult(message: String?, data: T?, body: String?)
    fun onSuccess(t: T?)

    fun onComplete()

    fun handleError(e: Throwable, body: String?): Boolean
}
