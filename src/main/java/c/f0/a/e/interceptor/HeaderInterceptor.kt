/*
 * OkHttp interceptor that puts YiMHttpOption's headers on each outgoing request before passing it
 * on.
 */
package c.f0.a.e.interceptor

import com.privibex.framework.http.YiMHttpOption
import okhttp3.Interceptor
import okhttp3.Response

/** Puts the option's headers on every request. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces a header of the same name rather than adding a second one.
        YiMHttpOption.getInstance().headers.forEach { (key, value) -> builder.header(key, value) }
        return chain.proceed(builder.build())
    }
}
