/*
 * No-op implementation of every NativeExpressADListener callback, so a subclass overrides only the
 * events it handles and all others are dropped.
 */
package ad.nativeads

import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * 原生模板广告回调的空实现，子类只覆盖需要的回调
 */
open class NativeAdListenerAdapter : NativeExpressAD.NativeExpressADListener {
    override fun onADLoaded(list: MutableList<NativeExpressADView>?) {}
    override fun onRenderFail(view: NativeExpressADView?) {}
    override fun onRenderSuccess(view: NativeExpressADView?) {}
    override fun onADExposure(view: NativeExpressADView?) {}
    override fun onADClicked(view: NativeExpressADView?) {}
    override fun onADClosed(view: NativeExpressADView?) {}
    override fun onADLeftApplication(view: NativeExpressADView?) {}
    override fun onADOpenOverlay(view: NativeExpressADView?) {}
    override fun onADCloseOverlay(view: NativeExpressADView?) {}
    /**
     * Load failures are swallowed here as well; a subclass must override this to report them.
     */
    override fun onNoAD(error: AdError?) {}
}
