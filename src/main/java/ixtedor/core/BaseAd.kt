package ixtedor.core

import ad.common.AdLogUtil
import ads.listener.IxteDorListener
import android.content.Context

abstract class BaseAd(val context: Context, val view: AdHostView, val listener: IxteDorListener) {


    /**
     * Runs block on the first slot whose adPlatform equals platform; if none matches, reports error
     * code -1 to the listener instead.
     */
    fun prepareSlot(platform: Int, block: (IxteDorSlot) -> Unit) {
        AdLogUtil.log(javaClass.simpleName + "  prepare on loadAd")
        val adSlot = view.getAdSlots().firstOrNull { it.adPlatform == platform }
        if (adSlot != null)
            block(adSlot)
        else
            listener.onError(-1, javaClass.simpleName + " adSlot is null")
    }

    abstract fun reload()

    open fun release() {

    }
}
