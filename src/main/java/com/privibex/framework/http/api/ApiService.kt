/*
 * Gives app.http.request.HttpService a name in the framework package; both names refer to the same
 * type.
 */
package com.privibex.framework.http.api

typealias ApiService = app.http.request.HttpService
