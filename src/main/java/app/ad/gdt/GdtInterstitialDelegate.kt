/*
 * Loads a unified interstitial ad and shows it as soon as it is received, reporting back through
 * an optional InteractionCallback. loadAd stores the callback, tears down any earlier ad, chooses
 * the unit id, sets video length bounds and starts loading. From then on the SDK drives control
 * through the listener methods. A close and a failed load both call invoke(), so the caller's flow
 * continues either way, while onAdShow() follows the show call.
 */
package app.ad.gdt

import android.app.Activity
import ad.common.AdLogUtil
import ad.config.AdUnitIds
import api.ConfigHelper
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

class GdtInterstitialDelegate(private val activity: Activity) : UnifiedInterstitialADListener {

    private var gdtAd: UnifiedInterstitialAD? = null // 保存加载到的广告

    private var callback: InteractionCallback? = null

    /**
     * 销毁上一个广告后，加载新的插屏广告
     */
    fun loadAd(callback: InteractionCallback? = null) {

        this.callback = callback

        destroyAd()

        // The constant id wins; the config lookup with argument 1 is used only when it is null.
        val adKey = AdUnitIds.GDT_INTERSTITIAL_ID ?: ConfigHelper.getIxteDorConfig(1)?.interactionCode
        gdtAd = UnifiedInterstitialAD(
            activity,
            adKey,
            this
        )
        gdtAd?.setVideoOption(
            VideoOption.Builder()
                .build()
        )
        // The bounds are in seconds, so the accepted video length is 5 to 60.
        gdtAd?.setMaxVideoDuration(InteractionConstants.MAX_VIDEO_DURATION)
        gdtAd?.setMinVideoDuration(InteractionConstants.MIN_VIDEO_DURATION)
        gdtAd?.loadAD()
    }

    fun destroyAd() {
        // This does nothing when no ad has been created yet.
        gdtAd?.run {
            close()
            destroy()
        }
    }

    override fun onADClosed() {
        callback?.invoke()
    }

    override fun onADReceive() {
        gdtAd?.show() // 加载成功后手动调用 show 方法来展示广告
        callback?.onAdShow()
    }

    override fun onNoAD(error: AdError?) {
        AdLogUtil.log("errorCode = ${error?.errorCode}, errorMsg = ${error?.errorMsg}")
        // 加载失败时同样回调，让后续流程继续
        callback?.invoke()
    }

    override fun onADOpened() {}

    override fun onADExposure() {}

    override fun onADClicked() {}

    override fun onADLeftApplication() {}

    override fun onVideoCached() {}

}
