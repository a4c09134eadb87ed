/*
 * Has a single abstract method, so a Kotlin lambda that tests a ResponseThrowable can serve as the
 * interceptor.
 */
package com.privibex.framework.http.interceptor

import com.privibex.framework.http.exception.ResponseThrowable

/** True when the app handles this failure itself, so no message is shown. */
fun interface ExceptionInterceptor {
    fun matches(throwable: ResponseThrowable): Boolean
}
