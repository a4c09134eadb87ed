/*
 * Keeps one process-wide registry of ad SDK platforms keyed by integer platform id, plus the
 * platform the banner should show next. Callers run init once with an AdConfig. In the main
 * process, init sends each app id through checkValidAndRegister, which creates, initializes and
 * stores a platform object for that key. isAdPlatformRegister, getAdPlatform and ttAdManager only
 * read that map, so they see nothing until init has run. bannerDisplayPlatform changes only
 * through updateBannerDisplayPlatform, which banner loading calls to rotate platforms.
 */
package com.lib.ixtedor

import ad.common.AdLogUtil
import ads.platform.AdSdkPlatform
import ads.platform.GdtSdkPlatform
import ads.platform.PlatformIds
import ads.platform.TtSdkPlatform
import android.app.Application
import com.blankj.utilcode.util.ProcessUtils
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import ixtedor.core.AdConfig
import ixtedor.core.IxteDorSlot

class IxteDorManager private constructor() {
    /**
     * Built on first access to the holder object, so the single manager is created lazily and only
     * once.
     */
    object SingletonHolder {
        val manager = IxteDorManager()
    }

    companion object {
        val instance: IxteDorManager
            get() = SingletonHolder.manager

        fun init(
            application: Application,
            config: AdConfig?,
        ) {
            instance.init(application, config)
        }
        /**
         * The platform is stored as adPlatform, which MixBannerAdDelegate compares against platform
         * types.
         */
        fun createAdSlot(platform:Int,codeId:String): IxteDorSlot 
            = IxteDorSlot.Builder().withAdPlatform(platform).withCodeId(codeId).build()
    }

    // Banner当前正在展示哪个平台广告
    var bannerDisplayPlatform: Int = 1
        /**
         * Starts at 1 and changes only through updateBannerDisplayPlatform.
         */
        private set

    /**
     * Filled only by checkValidAndRegister; once a key is set, it is never replaced or removed.
     */
    private val adPlatformHolders = mutableMapOf<Int, AdSdkPlatform>()

    fun init(
        application: Application,
        config: AdConfig?,
    ) {
        // Outside the main process nothing is registered, so every platform lookup returns null.
        if (!ProcessUtils.isMainProcess()) {
            return
        }
        AdLogUtil.log("mix ad init start")
        if (config != null) {
            // Keys 0 and 1 match BannerPlatform TT and GDT. ttAdManager checks key 0.
            checkValidAndRegister(application, config.firstAppId, PlatformIds.TT_PLATFORM_ID) {
                AdLogUtil.log("mix ad init tt")
                TtSdkPlatform()
            }
            checkValidAndRegister(application, config.secondAppId, PlatformIds.GDT_PLATFORM_ID) {
                AdLogUtil.log("mix ad init gdt")
                GdtSdkPlatform()
            }
        } else {
            AdLogUtil.log("mix ad init config = null")
        }
        AdLogUtil.log("mix ad init finish")
    }


    /**
     * 校验appId并注册指定平台（已注册的平台不再注册）
     */
    private fun checkValidAndRegister(
        application: Application,
        appId: String?,
        platform: Int,
        createPlatform: () -> AdSdkPlatform,
    ) {
        // A null or empty app id skips that platform without logging.
        appId?.takeIf {
            !it.isEmpty()
        }?.let { id ->
            (if (adPlatformHolders.containsKey(platform).not()) adPlatformHolders else null)?.let { holders ->
                val holder = createPlatform.invoke()
                holder.initIfSupported(application, id)
                // Stored only after initIfSupported returns, so if that call throws, the key stays
                // free.
                holders.put(platform, holder)
            }
        }
    }

    /**
     * 广告平台是否进行相关注册
     */
    fun isAdPlatformRegister(platform: Int): Boolean = adPlatformHolders[platform] != null

    /**
     * 本次Banner需要展示哪个平台广告
     */
    fun updateBannerDisplayPlatform(platform: Int) {
        bannerDisplayPlatform = platform
    }

    /**
     * 获取已注册的广告SDK平台，未注册时返回null
     */
    fun getAdPlatform(platform: Int): AdSdkPlatform? = adPlatformHolders[platform]

    /**
     * Java callers see this property as getTTAdManager().
     */
    @get:JvmName("getTTAdManager")
    val ttAdManager: TTAdManager
        get() {
            if (isAdPlatformRegister(PlatformIds.TT_PLATFORM_ID).not()) {
                // Thrown when TT_PLATFORM_ID was never registered, for example because init ran
                // outside the main process or firstAppId was null or empty.
                throw RuntimeException("TTAdSdk is not init, please check.")
            }
            return TTAdSdk.getAdManager()
        }

}
