/*
 * Maps each uri host to its handler, built once from a fixed handler list. It also holds the
 * shared schema state: recently handled uris, an optional interceptor and the scheme name. A
 * single lazy instance serves every caller.
 */
package lib.router

import app.route.handler.GameRouteHandler
import app.route.handler.ToolsRouteHandler
import app.route.handler.UserRouteHandler
import app.route.handler.WallpaperRouteHandler
import app.route.handler.WebRouteHandler
import com.privibex.framework.schema.SchemaInterceptor

/**
 * The one registry behind UriRouter and SchemaActivity (also named SchemaHandlerManager).
 * The handlers carrying @UriRoute are listed here, as nothing scans for them; each is keyed by its annotation's value (the uri host).
 */
class UriRouteRegistry private constructor() {

    private val handlers: Map<String, UriRouteHandler> =
        listOf(GameRouteHandler(), ToolsRouteHandler(), UserRouteHandler(), WallpaperRouteHandler(), WebRouteHandler())
            .associateBy { it.javaClass.getAnnotation(UriRoute::class.java)!!.value }

    /** Uri string -> time it was last handled, for SchemaActivity's 1000 ms de-duplication. */
    val recentSchemas: MutableMap<String, Long> = HashMap()

    var interceptor: SchemaInterceptor? = null

    val scheme = "pictureStore"

    /**
     * An unknown or null host gives null.
     */
    fun findHandler(host: String?): UriRouteHandler? = handlers[host]

    companion object {
        val instance by lazy { UriRouteRegistry() }
    }
}
