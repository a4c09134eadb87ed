package ads.platform

import android.app.Application
import com.lib.ixtedor.IxteDorManager

/**
 * 将平台对应的 SDK 初始化与可用性判定集中到一个地方管理。
 * Adapter 只关心是否已经引入 SDK 以及如何初始化。
 */
abstract class AdSdkPlatform(val platformId: Int) {

    /**
     * 仅在 SDK 存在时执行初始化。
     */
    fun initIfSupported(application: Application, appId: String) {
        // Skipping here keeps initSdk from touching SDK classes that are absent from the build.
        if (!isSdkPresent()) return
        initSdk(application, appId)
    }

    /**
     * 判断当前 platform 是否被启用，依赖 [IxteDorManager]。
     */
    fun isEnabled(): Boolean = IxteDorManager.instance.isAdPlatformRegister(platformId)

    /**
     * When reached through initIfSupported, this is called only after isSdkPresent returned true.
     */
    abstract fun initSdk(application: Application, appId: String)

    /**
     * 平台是否完整依赖了 SDK。
     */
    abstract fun isSdkPresent(): Boolean
}
