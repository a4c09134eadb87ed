/*
 * Shows a wallpaper banner through MixBannerAdDelegate using caller-chosen TT and GDT code ids. It
 * also offers a dialog that trades a rewarded video for an ad-free period. Config is read once at
 * construction into showAd and multiStrategyEnable, so later config changes don't reach an
 * existing instance. Accepting the dialog routes to a reward page and sets a preference that makes
 * later load calls return early. It then releases the banner.
 */
package com.qz.wallpaper.ad.banner

import android.app.Activity
import android.view.ViewGroup
import app.ad.listener.AdEventListener
import ads.platform.PlatformIds
import app.dialog.DialogFactory
import app.prefs.CommConfigPrefs
import app.route.handler.UriRouter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import api.ConfigHelper
import com.lib.ixtedor.IxteDorManager
import com.lib.ixtedor.banner.MixBannerAdDelegate
import ixtedor.core.AdHostView
import ixtedor.core.IxteDorSlot

class WallpaperBannerDelegate(
    private val context: Activity,
    private val adContainer: ViewGroup,
    private val listener: AdEventListener,
    private val ttBannerCodeId: String = "YOUR_TT_BANNER_CODE_ID",
    private val gdtBannerCodeId: String = "YOUR_GDT_BANNER_CODE_ID",
) : AdHostView {
    private val showAd: Boolean
    private val multiStrategyEnable: Boolean
    private val bannerAdDelegate: MixBannerAdDelegate

    init {
        val config = ConfigHelper.getConfig()
        // Here a missing config means ads are shown; a present config hides them unless isShowAd
        // is exactly true.
        showAd = config == null || config.isShowAd == true
        val strategyConfig = ConfigHelper.getConfig()
        multiStrategyEnable = strategyConfig != null && strategyConfig.multiStrategyEnable
        bannerAdDelegate = MixBannerAdDelegate(context, this, listener, bannerType)
        // Updates are kept only if multi-strategy was enabled at construction; the stored type
        // seeds delegates created afterwards.
        bannerAdDelegate.updateBlock = { bannerType: Int ->
            if (multiStrategyEnable) {
                WallpaperBannerDelegate.bannerType = bannerType
            }
        }
    }

    override fun getAdSlots(): MutableList<IxteDorSlot> {
        val slots: MutableList<IxteDorSlot> = ArrayList()
        slots.add(IxteDorManager.createAdSlot(PlatformIds.TT_PLATFORM_ID, ttBannerCodeId))
        slots.add(IxteDorManager.createAdSlot(PlatformIds.GDT_PLATFORM_ID, gdtBannerCodeId))
        return slots
    }

    override fun getAdContainer(): ViewGroup {
        return adContainer
    }

    fun load() {
        // No banner while the ad-free privilege taken through the offer below (前往) lasts.
        if (!showAd || CommConfigPrefs.isSkipWallpaperPreviewReward) {
            return
        }
        bannerAdDelegate.loadBanner()
    }

    fun release() {
        // When showAd is false, load never ran, so there is nothing to release.
        if (!showAd) {
            return
        }
        bannerAdDelegate.release()
    }

    /**
     * Lets callers open the reward offer directly, with the same showAd guard as onAdClosed.
     */
    fun showRewardDialog() = onAdClosed()

    /**
     * 提示观看激励广告 30 秒，体验 1 小时无广告的会员特权
     */
    fun onAdClosed() {
        if (!showAd) {
            return
        }
        DialogFactory.showTitledMessageDialog(
            context,
            "会员特权",
            "观看30秒视频，即可免费体验1小时无广告的会员特权，是否立刻观看获得特权",
            "前往",
            object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, which: Int) {
                    // The caller's listener hears the close before routing starts.
                    listener.onAdClosed()
                    // With multi-strategy on, currentAdPlatform 1 routes with the GDT ids and
                    // adType 3, and any other value uses TT with adType 1. With it off, TT is
                    // always used.
                    if (multiStrategyEnable) {
                        UriRouter.route(
                            if (bannerAdDelegate.currentAdPlatform == 1) "/game/reward?appkey=YOUR_GDT_APP_ID&slotId=YOUR_GDT_REWARD_SLOT_ID&adType=3"
                            else "/game/reward?appkey=YOUR_TT_APP_ID&slotId=YOUR_TT_REWARD_SLOT_ID&adType=1"
                        )
                    } else {
                        UriRouter.route("/game/reward?appkey=YOUR_TT_APP_ID&slotId=YOUR_TT_REWARD_SLOT_ID&adType=1")
                    }
                    // Set before release so that any later load returns early. Release here always
                    // runs, because this dialog only opens when showAd is true.
                    CommConfigPrefs.isSkipWallpaperPreviewReward = true
                    release()
                    dialog.dismiss()
                }
            })
    }

    companion object {
        /**
         * 广告策略类型
         */
        private var bannerType = 0
    }
}
