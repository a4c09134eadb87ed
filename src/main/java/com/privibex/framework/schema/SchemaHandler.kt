/*
 * Gives the router's handler, registry and route types schema names, and declares a one-method
 * interceptor that is given the current Activity.
 */
package com.privibex.framework.schema

import android.app.Activity
import lib.router.UriRoute
import lib.router.UriRouteHandler
import lib.router.UriRouteRegistry

// The schema names of the lib.router mechanism: one registry, one handler type, one annotation.
typealias SchemaHandler = UriRouteHandler

typealias SchemaHandlerManager = UriRouteRegistry

typealias WaitScene = UriRoute

/** Asked before a schema is handled; true stops it. */
interface SchemaInterceptor {
    /**
     * Receives the Activity on which the schema would be handled.
     */
    fun intercept(activity: Activity): Boolean
}
