/*
 * Loads a banner from the ByteDance ad SDK using a slot resolved for the TT platform id, renders
 * the first ad returned, and hands the rendered view to the listener. reload starts the flow, and
 * the SDK then calls back into onError or onNativeExpressAdLoad on this same object. The ad is
 * kept in mTTAd so that release can destroy it. The listener gets onAdLoaded only after a render
 * succeeds, and a render failure is only logged.
 */
package com.lib.ixtedor.banner

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lib.ixtedor.IxteDorManager
import ad.common.AdLogUtil
import ads.listener.IxteDorListener
import ads.platform.PlatformIds
import ixtedor.core.AdHostView
import ixtedor.core.BaseAd

/**
 * <p>
 * 头条banner广告
 * </p>
 */
internal class TTBannerDelegate internal constructor(
    activity: Context, view: AdHostView,
    listener: IxteDorListener
) : BaseAd(activity, view, listener), TTAdNative.NativeExpressAdListener {
    /**
     * Set on each successful load to the first ad of the batch, and null until one arrives.
     */
    private var mTTAd: TTNativeExpressAd? = null
    override fun reload() {
        prepareSlot(PlatformIds.TT_PLATFORM_ID) { slot ->
            val tMgr = IxteDorManager.instance.ttAdManager
            // A new native loader is created from the shared manager on every reload.
            val mAdNative = tMgr.createAdNative(context)
            // Zero sizes in the slot fall back to defaults: image 600x90, express view 600 wide by
            // 45 high. The express width is always 600. The ad count is at least 1, even when
            // adCount is 0 or negative.
            val adSlot = AdSlot.Builder().setCodeId(slot.codeId)
                .setSupportDeepLink(true)
                .setAdCount(Math.max(1, slot.adCount))
                .setImageAcceptedSize(
                    if (slot.imgAcceptedWidth == 0) 600 else slot.imgAcceptedWidth,
                    if (slot.imgAcceptedHeight == 0) 90 else slot.imgAcceptedHeight
                )
                .setExpressViewAcceptedSize(
                    600f,
                    if (slot.expressViewAcceptedHeight == 0) 45f else slot.expressViewAcceptedHeight
                        .toFloat()
                )
                .build()
            // This delegate is the load listener, so the result comes back through onError or
            // onNativeExpressAdLoad.
            mAdNative.loadBannerExpressAd(adSlot, this@TTBannerDelegate)
        }
    }

    override fun release() {
        // The loaded ad is destroyed whatever the context and however far its activity has
        // gone towards finishing.
        mTTAd?.destroy()
        AdLogUtil.debug("tt banner release")
    }

    /**
     * 失败
     */
    override fun onError(code: Int, message: String?) {
        AdLogUtil.debug("tt banner onError code = $code, msg = $message")
        // The SDK's code and message reach the listener unchanged.
        listener.onError(code, message)
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
        // A null or empty list ends here with no callback to the listener. Only the first ad is
        // used, and any others are ignored.
        ads?.let {list->
            list.firstOrNull()?.let {
                mTTAd = it
                // 30 * 1000 gives 30000 ms between banner slides.
                it.setSlideIntervalTime(30 * 1000)
                it.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {}
                    override fun onAdShow(view: View, type: Int) {}
                    override fun onRenderFail(view: View, msg: String?, code: Int) {
                        AdLogUtil.debug("tt banner onRenderFail code = $code, msg = $msg")
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        AdLogUtil.debug("tt banner onRenderSuccess")
                        // The listener receives a one-element list that holds only the rendered
                        // view.
                        listener.onAdLoaded(
                            ArrayList<View?>().apply {
                                add(view)
                            })
                    }
                })
                // The interaction listener is set before rendering so that the render callbacks
                // above reach it.
                it.render()
            }
        }
    }


}
