/*
 * Plugs TTAdSdk into AdSdkPlatform under TT_PLATFORM_ID. initSdk starts the SDK with a TTAdConfig
 * built from the app id and the app_name string. isSdkPresent reports whether the SDK class can be
 * loaded at all.
 */
package ads.platform

import android.app.Application
import ad.common.AdLogUtil
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lib.ixtedor.R

class TtSdkPlatform : AdSdkPlatform(PlatformIds.TT_PLATFORM_ID) {

    override fun initSdk(application: Application, appId: String) {
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName(application.getString(R.string.app_name))
                .titleBarTheme(0)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(false)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build()
        )
        // Fetched after init only so the SDK version can be logged.
        val adManager = TTAdSdk.getAdManager()
        AdLogUtil.debug("tt sdk init sdkVersion = ${adManager.sdkVersion}")
    }

    override fun isSdkPresent(): Boolean = try {
        // A ClassNotFoundException here means the SDK is absent, so initIfSupported skips initSdk.
        Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk").name
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
