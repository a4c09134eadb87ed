/*
 * Routes the "web" host, where the action is the path after that host. "comic" opens the comic
 * screen, and an "in/" action opens an in-app page from the url and title query parameters. An
 * "out/" action hands the trailing address to an external viewer, and anything else opens the
 * in-app page with an optional mute flag.
 */
package app.route.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.qz.wallpaper.common.webview.WebFragment
import com.qz.wallpaper.common.webview.WebParams
import com.qz.wallpaper.module.comic.ComicFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import lib.router.UriRoute
import lib.router.UriRouteHandler

@UriRoute(value = "web", path = [])
class WebRouteHandler : UriRouteHandler {
    override fun handle(context: Context, host: String?, uri: Uri) {

        // A null or empty action returns without opening anything.
        val action = host?.takeIf { it.isNotEmpty() } ?: return

        when {
            action == "comic" -> {
                FragmentHolderActivity.startFragment(context, ComicFragment::class.java, ComicFragment.newArgs(false))
            }

            action.startsWith(PREFIX_IN) -> {
                val index = uri.toString().indexOf(PREFIX_IN)
                if (index != -1) {
                    openWebPage(context, uri.getQueryParameter("url"), uri.getQueryParameter("title"))
                }
            }

            action.startsWith(PREFIX_OUT) -> {
                try {
                    val index = uri.toString().indexOf(PREFIX_OUT)
                    if (index != -1) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Everything after the first "out/" in the full URI string, query
                        // included, is parsed and sent with ACTION_VIEW; a failure such as no app
                        // able to handle it is only logged.
                        intent.data = Uri.parse(uri.toString().substring(index + PREFIX_OUT.length))
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                FragmentHolderActivity.startFragment(context, WebFragment::class.java, WebFragment.createArguments(WebParams(
                        uri.getQueryParameter("url")
                        , uri.getQueryParameter("title")
                        , uri.getQueryParameter("mute")?.let {
                    // mute is true only when the parameter parses to the number 1; "true", "2" or
                    // a missing value all give false.
                    it.toIntOrNull() == 1
                } ?: false)))
            }
        }
    }

    private fun openWebPage(context: Context, url: String?, title: String?) {
        FragmentHolderActivity.startFragment(context, WebFragment::class.java, WebFragment.createArguments(WebParams(url, title)))
    }

}
