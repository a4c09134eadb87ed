/*
 * Loads a TT splash ad for the slot's code id and puts its view into the host's ad container.
 * Errors and the timeout are reported through the AdTimeListener, and the class serves as its own
 * load callback.
 */
package com.lib.ixtedor.splash

import ad.common.AdLogUtil
import ads.listener.AdTimeListener
import ads.platform.PlatformIds
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.lib.ixtedor.IxteDorManager
import ixtedor.core.BaseAd

/**
 * 穿山甲开屏广告：展示在 adContainer 中，倒计时结束时回调 onAdComplete
 */
class TTSplashAdDelegate(context: Context, view: SplashHost, listener: AdTimeListener) :
    BaseAd(context, view, listener), TTAdNative.SplashAdListener {

    override fun reload() = prepareSlot(PlatformIds.TT_PLATFORM_ID) {
        IxteDorManager.instance.ttAdManager.createAdNative(context)
            .loadSplashAd(AdSlot.Builder().setCodeId(it.codeId).build(), this)
    }

    override fun onSplashAdLoad(ad: TTSplashAd) {
        AdLogUtil.log("tt onSplashAdLoad")
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdTimeOver() {
                // The end of the countdown is the completion signal; null is passed because no
                // views apply.
                listener.onAdComplete(null)
            }
        })
        view.getAdContainer().apply {
            // Cleared first, so a reload never stacks two splash views.
            removeAllViews()
            addView(ad.splashView)
        }
    }

    override fun onError(code: Int, message: String?) {
        AdLogUtil.log("tt onError code = $code, msg = $message")
        listener.onError(code, message)
    }
}
