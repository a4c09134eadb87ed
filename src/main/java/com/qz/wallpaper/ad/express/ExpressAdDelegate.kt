/*
 * Supplies a mixed express ad delegate with two slots, one per platform id, and a new FrameLayout
 * container, and builds that delegate lazily on the first show, release or preload. A config flag
 * read once at construction gates all three calls. The companion index is shared by all instances:
 * each new delegate starts from it, and the delegate's updateBlock writes a new index back only
 * when multi-strategy is enabled.
 */
package com.qz.wallpaper.ad.express

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ixtedor.core.IxteDorSlot
import ixtedor.core.AdHostView
import ads.express.MixExpressAdDelegate
import ads.platform.PlatformIds
import api.ConfigHelper

class ExpressAdDelegate(
    private val context: Context,
    private val ttExpressId: String = "YOUR_TT_EXPRESS_ID",
    private val gdtExpressId: String = "YOUR_GDT_EXPRESS_ID",
    private val block: (Int) -> Unit
) : AdHostView {
    //是否展示广告
    private val showAd = ConfigHelper.getConfig()?.showExpressAd ?: true

    //多策略开关
    private val multiStrategyEnable = ConfigHelper.getConfig()?.multiStrategyEnable == true

    companion object {
        //当前加载策略 0表示穿山甲 1表示优量汇
        private var currentIndex: Int = 0
    }

    /**
     * Slots are listed TT first, then GDT.
     */
    override fun getAdSlots(): MutableList<IxteDorSlot> {
        val slot = mutableListOf<IxteDorSlot>()
        slot.add(
            IxteDorSlot.Builder().withAdPlatform(PlatformIds.TT_PLATFORM_ID).withCodeId(ttExpressId).build()
        )
        slot.add(
            IxteDorSlot.Builder().withAdPlatform(PlatformIds.GDT_PLATFORM_ID).withCodeId(gdtExpressId).build()
        )
        return slot
    }

    override fun getAdContainer(): ViewGroup {
        // Each call returns a new, empty container.
        return FrameLayout(context)
    }

    /**
     * Created on first access, so it takes whatever currentIndex holds at that moment.
     */
    private val adDelegateLazy = lazy {
        MixExpressAdDelegate(
            context,
            this,
            block,
            currentIndex
        ).apply {
            updateBlock = {
                if (multiStrategyEnable)
                    currentIndex = it
            }
        }
    }

    fun show(index: Int, block: (View) -> Unit) {
        if (showAd)
            adDelegateLazy.value.show(index) {
                (it.parent as? ViewGroup)?.removeAllViews()
                block.invoke(it)
            }
    }

    fun release() {
        if (showAd)
            // Calling this before show or preload still builds the delegate just to release it.
            adDelegateLazy.value.release()
    }

    fun preload() {
        if (showAd)
            adDelegateLazy.value.preload()
    }
}
