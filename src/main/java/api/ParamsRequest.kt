/*
 * POST request whose params travel as a JSON body; when buildJsonBody yields no body, the JSON
 * object {} is sent instead.
 */
package api

import app.http.reflect.RequestBodyFactory
import c.f0.a.e.request.HttpRequest
import com.privibex.framework.http.api.ApiService

/** POST with the params as a JSON body. */
class ParamsRequest<T>(url: String) : HttpRequest<T, ParamsRequest<T>>(url) {
    override fun call(service: ApiService) =
        service.postRequestBody(url, params.buildJsonBody().requestBody ?: RequestBodyFactory.createJsonBody("{}"))
}
