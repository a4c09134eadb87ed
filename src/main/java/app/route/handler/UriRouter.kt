/*
 * Turns route strings into navigation. A throttled entry point puts the string under a fixed
 * scheme and asks the route registry for a handler keyed by its first segment, passing the rest of
 * the path to that handler. With no registered handler it falls back to ARouter, adding optional
 * JSON parameters as string extras.
 */
package app.route.handler

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import lib.router.UriRouteRegistry
import org.json.JSONException
import org.json.JSONObject

object UriRouter {

    const val SCHEME_PICTURE_STORE = "pictureStore://"

    const val THROTTLE_MS = 1000

    @JvmField
    var lastRouteTime: Long = -1

    fun route(uri: String? = null, intercept: ((uri: String) -> Unit)? = null) {
        route(uri, intercept, null)
    }

    fun route(uri: String? = null, intercept: ((uri: String) -> Unit)? = null, params: String?) {
        if(uri.isNullOrEmpty()) return
        val currentTime = System.currentTimeMillis()
        // A call 1000 ms or less after the last accepted one is dropped silently; -1 means no call
        // has been accepted yet.
        if (lastRouteTime != -1L) {
            if (currentTime - lastRouteTime <= THROTTLE_MS) {
                return
            }
        }
        lastRouteTime = currentTime
        val newUri = SCHEME_PICTURE_STORE + if(uri.startsWith("/")) uri.substring(1) else uri
        val paramIndex = newUri.indexOf("?")
        // the path keeps its leading "/" as ARouter expects
        val routePath = newUri.substring(
            SCHEME_PICTURE_STORE.length - 1,
            if(paramIndex == -1) newUri.length else paramIndex
        )
        val parseUri = Uri.parse(newUri)

        val handler = UriRouteRegistry.instance.findHandler(parseUri.host) ?: kotlin.run {
            navigate(routePath, intercept, params ?: parseUri.getQueryParameter("params"))
            return
        }
        // The handler gets the path without its leading slash as its host argument ("about" in the
        // example) and the top activity as its context.
        handler.handle(ActivityUtils.getTopActivity(), parseUri.path?.takeIf { it.startsWith("/") }?.substring(1), parseUri)
    }

    private fun navigate(path: String, intercept: ((uri: String) -> Unit)? = null, params: String?) {
        if (intercept == null || intercept(path) == null) {
            val postcard = ARouter.getInstance().build(path)
            params?.also {
                // Invalid JSON skips the extras but navigation still happens; each key is added
                // with its value read as a string.
                val jsonObject = try { JSONObject(it) } catch (e: JSONException) { return@also }
                val iterator = jsonObject.keys()
                iterator?.let {
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        postcard.withString(key, jsonObject.optString(key))
                    }
                }
            }
            postcard.navigation()
        }
    }
}
