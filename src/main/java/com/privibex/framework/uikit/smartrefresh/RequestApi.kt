/*
 * Gives app.paging.ApiRequest a name in this package, keeping its type parameter.
 */
package com.privibex.framework.uikit.smartrefresh

typealias RequestApi<T> = app.paging.ApiRequest<T>
