/*
 * The single method each registered handler implements to act on a routed uri.
 */
package lib.router

import android.content.Context
import android.net.Uri

/** Handles a routed uri; [host] is the uri's path without its leading "/" (the action). */
interface UriRouteHandler {
    fun handle(context: Context, host: String?, uri: Uri)
}
