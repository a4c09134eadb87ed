/*
 * Keeps the download folder paths as mutable strings, all under a wallpaper_download root, and
 * lets initDirectories prefix them with an app storage directory. Until it runs, they hold only
 * the relative defaults.
 */
package app.config4

import android.content.Context
import android.os.Build
import android.os.Environment

object DownloadPaths {

    var rootDir = "/wallpaper_download/"
    var themesDir = "/wallpaper_download/shangcheng/themes/"
    var brWallpaperDir = "/wallpaper_download/shangcheng/brwallpaper/"
    var moodsDir = "/wallpaper_download/shangcheng/moods/"
    var liveWallpaperDir = "/wallpaper_download/shangcheng/liveWallpaper/"
    var otherDir = "/wallpaper_download/shangcheng/other/"
    var appsDir = "/wallpaper_download/shangcheng/apps/"
    var guideWallpaperDir = "/wallpaper_download/shangcheng/guideWallpaper/"
    var userDir = "/wallpaper_download/shangcheng/user/"

    /**
     * Call this before reading the paths. It only rebuilds strings and creates no folders.
     */
    fun initDirectories(context: Context) {
        //path 为外部存储卡路径和内部存储卡路的统一封装。
        var path: String? = null
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) { // 有外存
            val file = context.getExternalFilesDir(null)
            when {
                // Android 11 以下才使用外部存储目录
                file != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> {
                    path = file.absolutePath
                }
                else -> {
                    path = context.filesDir.absolutePath
                }
            }
        } else {
            path = context.filesDir.absolutePath
        }
        if (path == null) return

        // Each path is the chosen directory plus the same suffix as its default, so all eight
        // subfolders stay under rootDir.
        rootDir = path + "/wallpaper_download/"
        themesDir = path + "/wallpaper_download/shangcheng/themes/"
        brWallpaperDir = path + "/wallpaper_download/shangcheng/brwallpaper/"
        moodsDir = path + "/wallpaper_download/shangcheng/moods/"
        liveWallpaperDir = path + "/wallpaper_download/shangcheng/liveWallpaper/"
        otherDir = path + "/wallpaper_download/shangcheng/other/"
        appsDir = path + "/wallpaper_download/shangcheng/apps/"
        guideWallpaperDir = path + "/wallpaper_download/shangcheng/guideWallpaper/"
        userDir = path + "/wallpaper_download/shangcheng/user/"
    }
}
