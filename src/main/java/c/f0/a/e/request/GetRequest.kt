/*
 * GET variant whose call sends paramsMap as the query.
 */
package c.f0.a.e.request

import com.privibex.framework.http.api.ApiService

/** GET with the params as query. */
class GetRequest<T>(url: String) : HttpRequest<T, GetRequest<T>>(url) {
    override fun call(service: ApiService) = service.getQuery(url, paramsMap)
}
