/*
 * Shows a GDT splash ad for the slot from prepareSlot by creating a SplashAD and fetching it
 * straight into the host container. The SDK then calls back here. Dismissal reports completion, a
 * missing ad reports an error, countdown ticks are forwarded, and the other callbacks only log.
 */
package com.lib.mixad.splash

import android.content.Context
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import ixtedor.core.BaseAd
import ads.listener.AdTimeListener
import ads.platform.PlatformIds
import ad.common.AdLogUtil

class GDTSplashAdDelegate(context: Context, view: SplashAdView, listener: AdTimeListener) : BaseAd(context, view, listener), SplashADListener {

    private var splashAd: SplashAD? = null

    override fun reload() = prepareSlot(PlatformIds.GDT_PLATFORM_ID) {

        // The as? cast passes null to the SDK when view is not a SplashAdView. fetchAndShowIn
        // loads and displays the ad in one call.
        splashAd = SplashAD(context, (view as? SplashAdView)?.view, it.codeId, this, 5000).apply {
            fetchAndShowIn(view.getAdContainer())
        }
    }

    override fun onADClicked() {
        AdLogUtil.log("gdt onADClicked")
    }

    override fun onADDismissed() {
        // Dismissal is the only callback that reports completion, and it passes null.
        listener.onAdComplete(null)
        AdLogUtil.log("gdt onADDismissed")
    }

    override fun onADExposure() {
        AdLogUtil.log("gdt onADExposure")
    }

    override fun onADLoaded(expireTimestamp: Long) {
        AdLogUtil.log("gdt onADLoaded expireTimestamp = $expireTimestamp")
    }

    override fun onADPresent() {
        AdLogUtil.log("gdt onADPresent")
    }

    /**
     * Ticks reach the listener only when it is an AdTimeListener; otherwise they are dropped.
     */
    override fun onADTick(millisUntilFinished: Long) {
        (listener as? AdTimeListener)?.onElapsed(millisUntilFinished)
    }

    override fun onNoAD(error: AdError?) {
        AdLogUtil.log("gdt onNoAD error = ${error?.errorMsg}")
        // A null error is reported as code 0 with a null message.
        listener.onError(error?.errorCode ?: 0, error?.errorMsg)
    }
}
