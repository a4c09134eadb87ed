package com.privibex.framework.http.exception

/** A reply whose code is not the success code, with the body it came in. */
class ApiException(val code: Int, override val message: String?, val originalResponse: String?) : Exception(message)
