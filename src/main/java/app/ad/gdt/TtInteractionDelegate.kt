/*
 * Loads a template-rendered interaction ad through TTAdNative, renders the first ad returned and
 * shows it only after rendering succeeds. loadAd stores the callback and requests with adSlot. The
 * load listener then keeps the ad, registers this delegate for its events and calls render(), so
 * onRenderSuccess or onRenderFail continues the flow. Load errors, render failures and dismissal
 * all call invoke(). loadAd does not destroy an earlier ad, so destroyAd is a separate step.
 */
package app.ad.gdt

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lib.ixtedor.IxteDorManager
import ad.common.AdLogUtil

class TtInteractionDelegate(private val activity: Activity) : TTNativeExpressAd.AdInteractionListener {

    /**
     * Created once per delegate from the shared manager and bound to this activity.
     */
    private val ttAdNative: TTAdNative = IxteDorManager.instance
        .ttAdManager.createAdNative(activity)

    /**
     * Public and mutable, so callers can set their own slot before loadAd; each request asks for
     * one ad sized 300×450.
     */
    var adSlot: AdSlot = AdSlot.Builder() // 广告位id
        .setCodeId("YOUR_CODE_ID")
        .setSupportDeepLink(true) // 是否支持DeepLink
        .setAdCount(1) // 请求广告数量
        .setExpressViewAcceptedSize(300f, 450f) // 模板渲染广告大小
        .setImageAcceptedSize(640, 320)
        .build()

    private var ttAd: TTNativeExpressAd? = null

    private var callback: InteractionCallback? = null

    fun loadAd(callback: InteractionCallback? = null) {

        this.callback = callback

        ttAdNative.loadInteractionExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {

                override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>) {
                    // An empty list leaves ttAd unchanged and calls no callback.
                    list.firstOrNull()?.apply {
                        ttAd = this
                        ttAd?.setExpressInteractionListener(this@TtInteractionDelegate)
                        ttAd?.render()
                    }
                }

                // Here `callback` is the loadAd parameter captured by this listener, not the
                // field.
                override fun onError(code: Int, message: String) {
                    AdLogUtil.log("onError code = $code, message = $message")
                    callback?.invoke()
                }

            })

    }

    fun destroyAd() {
        ttAd?.destroy()
    }

    override fun onAdClicked(view: View?, type: Int) {}

    override fun onAdShow(view: View?, type: Int) {}

    /**
     * The ad is shown only once rendering succeeds.
     */
    override fun onRenderSuccess(v: View?, width: Float, height: Float) {
        ttAd?.showInteractionExpressAd(activity)
        callback?.onAdShow()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        callback?.invoke()
    }

    override fun onAdDismiss() {
        callback?.invoke()
    }

}
