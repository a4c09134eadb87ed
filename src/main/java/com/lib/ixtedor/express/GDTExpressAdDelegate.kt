/*
 * Loads GDT native express ads, renders every view returned, and passes the whole list to the
 * listener. The first reload builds the loader, and later reloads reuse it, so the code id from
 * that first slot stays in effect. SDK callbacks come back to this class. onNoAD forwards the
 * error, and the other events only log or do nothing.
 */
package com.lib.ixtedor.express

import android.content.Context
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import ad.common.AdLogUtil
import ads.listener.IxteDorListener
import ads.platform.PlatformIds
import ixtedor.core.AdHostView
import ixtedor.core.BaseAd

internal class GDTExpressAdDelegate(context: Context, view: AdHostView, listener: IxteDorListener) :
    BaseAd(context, view, listener), NativeExpressAD.NativeExpressADListener {
    /**
     * Null until the first reload creates it, then kept for the life of the delegate.
     */
    private var nativeExpressAD: NativeExpressAD? = null

    override fun reload() {
         prepareSlot(PlatformIds.GDT_PLATFORM_ID) { slot ->
            if (null == nativeExpressAD) {
                nativeExpressAD = NativeExpressAD(
                    context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), slot.codeId, this
                )
                nativeExpressAD?.setVideoPlayPolicy(1)
            }
            // Asks for two ads per load.
            nativeExpressAD?.loadAD(2)
        }
    }

    override fun onADLoaded(adList: List<NativeExpressADView>?) {
        AdLogUtil.debug("gdt express onADLoaded count = ${adList?.size}")
        adList?.forEach {
            it.render()
        }

        // The listener is called straight after the render requests, before any render has
        // succeeded, and a null list is passed through as is.
        listener.onAdLoaded(adList)
    }

    override fun onADExposure(adView: NativeExpressADView?) {
        logAdEvent("onADExposure", adView)
    }

    override fun onADClicked(adView: NativeExpressADView?) {
    }

    override fun onADClosed(adView: NativeExpressADView?) {
        logAdEvent("onADClosed", adView)
    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {
        logAdEvent("onADLeftApplication", adView)
    }

    override fun onADOpenOverlay(adView: NativeExpressADView?) {
        logAdEvent("onADOpenOverlay", adView)
    }

    override fun onADCloseOverlay(adView: NativeExpressADView?) {
    }

    override fun onNoAD(e: AdError?) {
        AdLogUtil.debug("gdt express onNoAD, errorCode = ${e?.errorCode}, errorMsg = ${e?.errorMsg}")
        // When no error object is given, the listener gets code 0 and a null message.
        listener.onError(e?.errorCode ?: 0, e?.errorMsg)
    }

    override fun onRenderFail(adView: NativeExpressADView?) {
        logAdEvent("onRenderFail", adView)
    }

    override fun onRenderSuccess(adView: NativeExpressADView?) {
        logAdEvent("onRenderSuccess", adView)
    }


    private fun logAdEvent(method: String, adView: NativeExpressADView? = null) {
        // The title is null when the view or its bound data is absent.
        val title = adView?.boundData?.title
        AdLogUtil.debug("gdt express $method, title =  $title")
    }
}
