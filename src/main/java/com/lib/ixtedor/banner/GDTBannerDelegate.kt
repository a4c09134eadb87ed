/*
 * Loads one GDT native express ad at full width and automatic height, renders the first view it
 * gets, and reports load or failure to the IxteDorListener; release destroys that view.
 */
package com.lib.ixtedor.banner

import ad.nativeads.NativeAdListenerAdapter
import ads.listener.IxteDorListener
import ads.platform.PlatformIds
import android.content.Context
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import ixtedor.core.AdHostView
import ixtedor.core.BaseAd

/**
 * 广点通banner广告（原生模板，每次一条）
 */
class GDTBannerDelegate(context: Context, view: AdHostView, listener: IxteDorListener) :
    BaseAd(context, view, listener) {
    private var adView: NativeExpressADView? = null

    private val adListener = object : NativeAdListenerAdapter() {
        override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
            // Only the first view is kept and rendered, but the whole list goes to the listener.
            adView = list?.firstOrNull()?.apply { render() }
            listener.onAdLoaded(list)
        }

        override fun onNoAD(error: AdError?) {
            // A null error is reported as code 0 with a null message.
            listener.onError(error?.errorCode ?: 0, error?.errorMsg)
        }
    }

    override fun reload() = prepareSlot(PlatformIds.GDT_PLATFORM_ID) {
        NativeExpressAD(context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), it.codeId, adListener).loadAD(1)
    }

    override fun release() {
        adView?.destroy()
    }
}
