/*
 * Three names for the same YiMHttp class; all of them refer to one type.
 */
package app.http

typealias AppHttp = com.privibex.framework.http.YiMHttp
typealias HttpClient = com.privibex.framework.http.YiMHttp
typealias HttpManager = com.privibex.framework.http.YiMHttp
