package app.http.callback

/**
 * JsonCallback makes every method a no-op and makes handleError return false.
 */
interface ResponseCallback<T> {

    fun onStart()
    fun onResult(type: String?, data: T?, cache: String?)
    fun onSuccess(t: T?)

    fun onComplete()

    fun handleError(e: Throwable, type: String?): Boolean
}
