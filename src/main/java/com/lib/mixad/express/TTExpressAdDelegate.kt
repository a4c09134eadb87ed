/*
 * Loads native express ads from the TT SDK for the slot that prepareSlot supplies, hands their
 * views to the listener, then renders each ad. reload() builds the request with this class as the
 * callback, so the SDK answers through onError or onNativeExpressAdLoad. Views reach the listener
 * before rendering starts, so render success or failure is only logged and never reported.
 */
package com.lib.mixad.express

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import ixtedor.core.BaseAd
import com.lib.ixtedor.IxteDorManager
import ixtedor.core.AdHostView
import ads.listener.IxteDorListener
import ads.platform.PlatformIds
import ad.common.AdLogUtil

class TTExpressAdDelegate(context: Context, view: AdHostView, listener: IxteDorListener) : BaseAd(context, view, listener), TTAdNative.NativeExpressAdListener {

    private var adNative: TTAdNative? = null

    override fun reload() = prepareSlot(PlatformIds.TT_PLATFORM_ID) {
        // The ad native is created on the first reload only; later reloads reuse it.
        adNative ?: run {
            adNative = IxteDorManager.instance.ttAdManager.createAdNative(context)
        }
        // Requests up to two ads, sized to ScreenUtils.getAppScreenWidth() wide with a height of 0f.
        adNative?.loadNativeExpressAd(AdSlot.Builder()
            .setSupportDeepLink(true)
            .setCodeId(it.codeId)
            .setAdCount(2)
            .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth().toFloat(), 0f)
            .setImageAcceptedSize(640, 320)
            .build(), this)
        AdLogUtil.log("tt express loadAd")
    }

    /**
     * The SDK's error code and message go to the listener unchanged.
     */
    override fun onError(code: Int, msg: String?) {
        AdLogUtil.log("tt express onError code = $code, msg = $msg")
        listener.onError(code, msg)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty result does nothing, so the listener gets neither onAdLoaded nor
        // onError.
        ads?.takeIf { it.isNotEmpty() }?.let {
            AdLogUtil.log("tt express onNativeExpressAdLoad ads size =  ${it.size}")
            // The listener gets the views in the same order as the ads. For two loaded ads, that
            // is two views.
            listener.onAdLoaded(it.map { it.expressAdView })
            it.forEach {
                it.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {

                    }

                    override fun onAdShow(view: View?, type: Int) {

                    }

                    // A render failure is logged only. Its view has already been given to the
                    // listener.
                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        AdLogUtil.log("tt express onRenderFail code = $code, msg = $msg")
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        AdLogUtil.log("tt express onRenderSuccess")
                    }
                })
                // The interaction listener is attached before render(), so this ad's render
                // callbacks are received.
                it.render()
            }
        }
    }
}
