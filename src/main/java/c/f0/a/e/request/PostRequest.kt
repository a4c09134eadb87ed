/*
 * POST variant whose call sends paramsMap as form fields.
 */
package c.f0.a.e.request

import com.privibex.framework.http.api.ApiService

/** POST with the params as a form. */
class PostRequest<T>(url: String) : HttpRequest<T, PostRequest<T>>(url) {
    override fun call(service: ApiService) = service.postForm(url, paramsMap)
}
