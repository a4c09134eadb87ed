/*
 * Runs the app's start-up in handleCreate in a fixed order: router, HTTP options and client, image
 * loader, empty-view defaults, download folders, app initializers, remote config and finally the
 * ad platforms. Config comes before the ad setup because the platforms' app ids are read from its
 * cached ad codes. handleAttach and handleTerminate do nothing.
 */
package application

import android.app.Application
import android.content.Context
import api.ConfigHelper
import app.config4.ApiUrls
import app.config4.DownloadPaths
import app.imageloader.ImageLoaderManager
import app.imageloader.OptionsInitializer
import app.startup.AppInitializer
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.ixtedor.IxteDorManager
import com.privibex.framework.base.delegate.AppLifecycle
import com.privibex.framework.http.YiMHttp
import com.privibex.framework.http.YiMHttpOption
import com.privibex.framework.http.exception.ResponseThrowable
import com.privibex.framework.http.interceptor.ExceptionInterceptor
import com.privibex.framework.imageloader.ImageLoaderOptions
import com.privibex.framework.uikit.emptyview.EmptyView
import ixtedor.core.AdConfig
import ui.empty.EmptyInitializer

/**
 * 业务模块的应用生命周期: the app's start-up work.
 */
class BizAppLifeCycle : AppLifecycle {

    override fun handleAttach(context: Context) {
    }

    override fun handleCreate(application: Application) {
        ARouter.getInstance().init(application)
        // The system property points the app at another server (the stand-in server here).
        YiMHttpOption.init(
            YiMHttpOption.Builder()
                .setBaseUrl(System.getProperty("wallpaper.api.baseUrl", ApiUrls.baseUrl))
                .setExceptionInterceptor(object : ExceptionInterceptor {
                    // No error is handled globally, so each request reports its own.
                    override fun matches(throwable: ResponseThrowable): Boolean = false
                })
                .build()
        )
        YiMHttp.init(application)
        // Passes an initializer that leaves the image options at their defaults.
        ImageLoaderManager.init(defaultOptionInitializer = object : OptionsInitializer {
            override fun initialize(optionsConfig: ImageLoaderOptions.Builder) {
            }
        })
        EmptyView.setInitializer(object : EmptyInitializer {
            // Default messages for the states the screen did not set.
            override fun initialize(context: Context, builder: EmptyView.Builder) {
                // Fills only null messages, so text a screen set itself is kept.
                if (builder.emptyParams.message == null) builder.setEmptyMessage(0, "暂无数据")
                if (builder.loadingParams.message == null) builder.setLoadingMessage(0, "加载中…")
                if (builder.errorParams.message == null) builder.setErrorMessage(0, "加载失败")
            }
        })
        // Prepares the download folders from the application before the later initializers run.
        DownloadPaths.initDirectories(application)
        AppInitializer.initialize(application)
        // Loads the cached config synchronously, so the lookups just below see it; on a first
        // start with no cache they give null ids, and ConfigHelper runs the ad init again when the
        // backend replies.
        ConfigHelper.init()
        // The ad platforms' app ids come from the config's ad codes (0 = TT, 1 = GDT).
        IxteDorManager.init(
            application,
            AdConfig.Builder()
                .withFirstAppId(ConfigHelper.getIxteDorConfig(0)?.appId)
                .withSecondAppId(ConfigHelper.getIxteDorConfig(1)?.appId)
                .build()
        )
    }

    override fun handleTerminate(context: Context) {
    }
}
