/*
 * Loads a banner with the delegate class of the platform fixed at construction, and records the
 * next platform by rotating through the host's slots. A loaded view replaces the container's
 * children. On error, the container is cleared only when the context is an Activity that is not
 * finishing.
 */
package com.lib.ixtedor.banner

import ads.listener.IxteDorListener
import android.app.Activity
import android.content.Context
import android.view.View
import com.lib.ixtedor.IxteDorManager
import ixtedor.core.AdHostView
import ixtedor.core.AdManager

class MixBannerAdDelegate(
    private val context: Context,
    private val view: AdHostView,
    private val listener: IxteDorListener? = null,
    val currentAdPlatform: Int = IxteDorManager.instance.bannerDisplayPlatform,
) {
    private val platformListener = object :IxteDorListener {
        override fun onAdLoaded(adViewList:List<View>?) {
            adViewList?.firstOrNull()?.let {
                view.getAdContainer().apply {
                    removeAllViews()
                    addView(it)
                }
            }
            listener?.onAdLoaded(adViewList)
        }
        override fun onError(code: Int, msg: String?) {
            (context as? Activity)?.takeIf { it.isFinishing.not() }?.let {
                view.getAdContainer().removeAllViews()
            }
            listener?.onError(code, msg)
        }
    }

    var updateBlock: ((platform:Int)->Unit)? = null

    private val ixteDorDelegate by lazy { AdManager(context, view, platformListener) }

    fun loadBanner() {
        val codeIds = view.getAdSlots()
        var count = 0
        // 下一次展示列表中当前平台之后的平台，到末尾则回到第一个
        val currentCodeIdIndex = codeIds.indices.find { codeIds[it].adPlatform == currentAdPlatform }
        if (currentCodeIdIndex != null && currentCodeIdIndex != -1) {
            val index = if (currentCodeIdIndex < codeIds.size - 1) currentCodeIdIndex + 1 else 0
            count = codeIds[index].adPlatform
        } else count = codeIds.last().adPlatform

        // invoke returns Unit, so the manager is updated only when updateBlock is null.
        updateBlock?.invoke(count) ?: IxteDorManager.instance.updateBannerDisplayPlatform(count)
        // The ad shown now uses currentAdPlatform; the computed next platform only affects
        // delegates built later with the default.
        ixteDorDelegate.createAd(BannerPlatform.from(currentAdPlatform).clazz.name, AdHostView::class.java, IxteDorListener::class.java)?.reload()
    }

    fun release() {
        ixteDorDelegate.release()
    }
}
