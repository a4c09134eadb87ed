/*
 * A generic name for JsonCallback; the type parameter T passes straight through.
 */
package com.privibex.framework.net.callback

typealias HttpCallback<T> = app.http.callback.JsonCallback<T>
