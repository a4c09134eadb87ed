/*
 * Routes the "tools" host: the hide_image action opens HideImageFragment inside the shared
 * fragment-holder activity, and any other action is ignored.
 */
package app.route.handler

import android.content.Context
import android.net.Uri
import hideimage.HideImageFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import lib.router.UriRoute
import lib.router.UriRouteHandler

@UriRoute(value = "tools", path = [])
class ToolsRouteHandler : UriRouteHandler {
    override fun handle(context: Context, host: String?, uri: Uri) {
        when (host){
            "hide_image" -> launch(context)
        }
    }
    
    private fun launch(context: Context) {
        FragmentHolderActivity.launch(context, HideImageFragment::class.java)
    }
    
}
