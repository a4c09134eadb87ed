/*
 * Routes the "user" host to account and settings screens, mostly by launching a fragment inside
 * the shared fragment-holder activity. The course, privacy and agreement pages build WebFragment
 * arguments from a URL and a title. The other actions launch their fragment with no arguments, and
 * unknown actions do nothing.
 */
package app.route.handler

import android.content.Context
import android.net.Uri
import com.qz.wallpaper.common.webview.PrivacyWebFragment
import com.qz.wallpaper.common.webview.WebFragment
import com.qz.wallpaper.common.webview.WebParams
import com.qz.wallpaper.module.setting.SettingFragment
import com.qz.wallpaper.module.user.UserReportFragment
import com.qz.wallpaper.module.wallpaper.collect.WallpaperCollectFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import api.ConfigHelper
import ui.about.AboutFragment
import lib.router.UriRoute
import lib.router.UriRouteHandler

@UriRoute(value = "user", path = [])
class UserRouteHandler : UriRouteHandler {

    override fun handle(context: Context, host: String?, uri: Uri) {
        when (host) {
            "course" -> launchCourse(context)
            "report" -> launchReport(context)
            "privacy" -> launchPrivacy(context, uri)
            "agreement" -> launchAgreement(context, uri)
            "about" -> launchAbout(context)
            "collect" -> launchCollection(context)
            "setting" -> launchSetting(context)
        }
    }

    private fun launchAgreement(context: Context, uri: Uri) {
        // Uses the url query parameter, otherwise the URL from the remote config; if neither
        // exists, the page gets a null URL under a fixed title.
        val url = uri.getQueryParameter("url") ?: ConfigHelper.getConfig()?.courseUrl
        FragmentHolderActivity.startFragment(context, PrivacyWebFragment::class.java, WebFragment.createArguments(WebParams(url, "用户协议")))
    }

    private fun launchSetting(context: Context) {
        FragmentHolderActivity.launch(context, SettingFragment::class.java)
    }

    private fun launchCollection(context: Context) {
        FragmentHolderActivity.launch(context, WallpaperCollectFragment::class.java)
    }

    private fun launchAbout(context: Context) {
        FragmentHolderActivity.launch(context, AboutFragment::class.java)
    }

    private fun launchPrivacy(context: Context, uri: Uri) {
        // Both url and title come straight from the query and are null when absent.
        FragmentHolderActivity.startFragment(context, PrivacyWebFragment::class.java, WebFragment.createArguments(WebParams(uri.getQueryParameter("url"), uri.getQueryParameter("title"))))
    }

    private fun launchReport(context: Context) {
        FragmentHolderActivity.launch(context, UserReportFragment::class.java)
    }

    private fun launchCourse(context: Context) {
        // Prefers the configured course URL and falls back to a page bundled in the app's assets
        // when the config or its field is null.
        FragmentHolderActivity.startFragment(context, WebFragment::class.java, WebFragment.createArguments(WebParams(ConfigHelper.getConfig()?.courseUrl
                ?: "file:///android_asset/course.html", "解决桌面消失教程")))
    }
}
