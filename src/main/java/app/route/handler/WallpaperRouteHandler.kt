/*
 * Routes the "wallpaper" host to wallpaper screens. Most actions open a fragment in the shared
 * fragment-holder activity with prebuilt arguments. The timer setting opens its own activity, the
 * beauty action goes through the sub-classify screen's own start helper, and unknown actions are
 * ignored.
 */
package app.route.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.qz.wallpaper.module.ralnelix.RalneLixSettingActivity
import com.qz.wallpaper.module.wallpaper.WallPaperListFragment
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.qz.wallpaper.module.wallpaper.WallpaperSubClassifyFragment
import com.qz.wallpaper.module.wallpaper.local.LocalDownloadFragment
import com.qz.wallpaper.module.wallpaper.transparent.TransparentThemeSettingFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import wallpaper.special.ui.WallpaperSpecialFragment
import lib.router.UriRoute
import lib.router.UriRouteHandler

@UriRoute(value = "wallpaper", path = [])
class WallpaperRouteHandler : UriRouteHandler {

    override fun handle(context: Context, host: String?, uri: Uri) {

        when (host) {
            "local_download" -> FragmentHolderActivity.launch(context, LocalDownloadFragment::class.java)
            "special" -> launchSpecial(context)
            "transparent_theme" -> launchTransparentTheme(context)
            "timer_setting" -> launchTimerSetting(context)
            "beauty" -> launchBeauty(context)
            "newest" -> launchNewest(context)
        }
    }


    /**
     * 专题壁纸列表
     */
    private fun launchSpecial(context: Context) {
        // Opens the special-topic list with a fixed title as its only argument.
        FragmentHolderActivity.startFragment(context, WallpaperSpecialFragment::class.java, WallpaperSpecialFragment.createArguments("专题"))
    }

    /**
     * 透明主题设置
     */
    private fun launchTransparentTheme(context: Context) {
        FragmentHolderActivity.launch(context, TransparentThemeSettingFragment::class.java)
    }

    /**
     * 定时壁纸设置
     */
    private fun launchTimerSetting(context: Context) {
        // Started with a plain explicit intent, so no route parameters reach the settings screen.
        context.startActivity(Intent(context, RalneLixSettingActivity::class.java))
    }

    private fun launchBeauty(context: Context) {
        // Opens a fixed sub-classification with the two middle fields set to null and false, under
        // a fixed title.
        WallpaperSubClassifyFragment.start(context, WallpaperSubClassifyFragment.SubClassifyParams(
                "1100015", null, false, "美图"))
    }

    private fun launchNewest(context: Context) {
        // Lists wallpapers three per row and sends type=newest as an extra request parameter.
        FragmentHolderActivity.startFragment(
                context,
                WallPaperListFragment::class.java,
                WallPaperListFragment.createArguments(WallPaperListParams(spanCount = 3, extraParams = hashMapOf("type" to "newest"), title = "最新"))
        )
    }


}
