/*
 * Base observer that keeps a weak reference to a Context and routes every error into onApiError as
 * a ResponseThrowable.
 */
package app.http.request

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import app.http.exception.ExceptionHandler
import com.privibex.framework.http.exception.ResponseThrowable
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

abstract class ApiObserver<T> : DisposableObserver<T>() {

    @Suppress("MemberVisibilityCanBePrivate")
    var contextRef: WeakReference<Context>? = null


    fun attach(context: Context): ApiObserver<T> {
        // Weak, so the observer does not keep a Context such as an Activity alive after it is
        // finished.
        contextRef = WeakReference<Context>(context)
        return this
    }

    /**
     * Any error that is not a ResponseThrowable is converted by ExceptionHandler.handleException
     * and passed back through onError. This way subclasses only implement onApiError.
     */
    override fun onError(e: Throwable) {
        // 异常输出
        LogUtils.e(e.message ?: "throwable or message is null")

        // 当错误时调用 onApiError()
        when (e) {
            // 已知错误
            is ResponseThrowable -> {
                // 异常输出
                LogUtils.e(
                    "onError() ===>>> errorCode ${e.code}"
                            + ", message = " + e.message
                )
                this.onApiError(e)
            }
            else -> this.onError(ExceptionHandler.handleException(e))
        }
    }

    /**
     * 可根据ResponseThrowable.code判断错误类型
     */
    abstract fun onApiError(throwable: ResponseThrowable)
}
