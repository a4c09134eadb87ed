package com.privibex.framework.http.exception

/** Any failure of a request, as ExceptionHandler sorts it. */
class ResponseThrowable(val code: Int, override val message: String?, override val cause: Throwable) : Exception(message, cause)
