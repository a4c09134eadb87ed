/*
 * Shows a banner in the given container by wrapping a MixBannerAdDelegate. It supplies that
 * delegate a TT express slot and a GDT slot. The container is made visible when ads load and
 * hidden on error. A strategy type shared by all instances seeds each new delegate, and the
 * delegate's update callback may replace it when remote config enables multiple strategies.
 * Callers construct the delegate, call load, then release.
 */
package com.qz.wallpaper.ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ad.listener.AdEventAdapter
import ads.platform.PlatformIds
import api.ConfigHelper
import com.lib.ixtedor.IxteDorManager
import com.lib.ixtedor.banner.MixBannerAdDelegate
import ixtedor.core.AdHostView
import ixtedor.core.IxteDorSlot

class SearchBannerDelegate(
    activity: Activity,
    private val adContainer: ViewGroup,
) : AdHostView {
    private val bannerAdDelegate: MixBannerAdDelegate

    init {
        // The container's visibility follows the outcome, so a failed banner leaves no empty space
        // on screen.
        bannerAdDelegate = MixBannerAdDelegate(activity, this, object : AdEventAdapter() {
            override fun onAdLoaded(adViews: List<View>?) {
                adContainer.visibility = View.VISIBLE
            }

            override fun onError(code: Int, message: String?) {
                adContainer.visibility = View.GONE
            }
        }, bannerType)
        // Config is re-read on every update, so the flag's current value decides; with no config
        // nothing is stored.
        bannerAdDelegate.updateBlock = {
            ConfigHelper.getConfig()?.apply {
                if (this.multiStrategyEnable) {
                    bannerType = it
                }
            }
        }
    }

    override fun getAdSlots(): MutableList<IxteDorSlot> {
        val slots: MutableList<IxteDorSlot> = ArrayList()
        slots.add(
            IxteDorSlot.Builder()
                .withAdPlatform(PlatformIds.TT_PLATFORM_ID)
                .withCodeId("YOUR_TT_SEARCH_BANNER_CODE_ID")
                .withImgAcceptedSize(600, 150)
                .withExpressViewAcceptedSize(600, 75).build()
        )
        slots.add(IxteDorManager.createAdSlot(PlatformIds.GDT_PLATFORM_ID, "YOUR_GDT_SEARCH_BANNER_CODE_ID"))
        return slots
    }

    override fun getAdContainer(): ViewGroup {
        return adContainer
    }

    fun load() {
        val config = ConfigHelper.getConfig()
        // A missing config or an isShowAd that is null or false skips loading entirely.
        if (config != null && config.isShowAd == true) {
            bannerAdDelegate.loadBanner()
        }
    }

    fun release() {
        bannerAdDelegate.release()
    }

    /**
     * Companion state is shared by every instance, so a type reported by one delegate becomes the
     * starting type of the next one built.
     */
    companion object {
        /**
         * 广告策略类型
         */
        private var bannerType = 0
    }
}
