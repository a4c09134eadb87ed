/*
 * Gates an action behind a rewarded-video flow. checkInteractionAd either runs the block at once
 * or stores it and shows a dialog. The dialog's positive button stamps the current time, routes to
 * a reward page and may alternate the platform type. The listener registered in init runs the
 * stored block when the ad closes. Counters live in the companion and are shared across instances.
 * release must be called to unregister the listener.
 */
package com.qz.wallpaper.ad.interaction

import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import api.ConfigHelper
import app.route.handler.UriRouter
import app.dialog.AdAlertDialog
import app.prefs.CommConfigPrefs
import ad.manager.AdListenerManager
import ad.event.AdEventListener
import kotlin.math.max

class InteractionAdDelegate(
    private val context: Activity
) {
    //是否展示广告
    private val showAd = ConfigHelper.getConfig()?.showInteractionAd ?: true

    //多策略开关
    private val multiStrategyEnable = ConfigHelper.getConfig()?.multiStrategyEnable == true

    companion object {
        //激励广告类型 0表示穿山甲 1表示优量汇
        private var rewardAdType: Int = 0

        //解锁成功的次数
        private var unlockCount = 0
    }

    /**
     * Holds at most one block, and a newer check replaces any earlier block that has not run yet.
     */
    private var pendingCallback: (() -> Unit)? = null


    /**
     * Falls back to 8 when no config value exists.
     */
    private val freeLimit =
        ConfigHelper.getConfig()?.adConfig?.wallpaperDetailFreeLimit ?: 8

    private val rewardVideoListener = object : AdEventListener {
        override fun onAdShow() {}

        override fun onReward() {}

        override fun onAdClose() {
            // A close counts as an unlock and runs the latest pending block once, even if onReward
            // never fired; a close with nothing pending changes nothing.
            pendingCallback?.let {
                pendingCallback = null
                unlockCount++
                it.invoke()
            }
        }

        override fun onError(code: Int, message: String?) {}

    }

    init {
        //激励视频广告监听加载
        AdListenerManager.getInstance().addListener(rewardVideoListener)
    }

    fun checkInteractionAd(hint: String? = null, msg: String? = null, block: () -> Unit) {
        if (!showAd) {
            block()
            return
        }
        pendingCallback = block
        // If the last stamped time is not today, the short dialog is shown. If it is today, the
        // counter decides. With freeLimit 8, a count of 0 shows the dialog reading 8 remaining,
        // and the reward close makes the count 1. Checks at counts 1 to 7 then run free, and at 8
        // the dialog returns showing max(0, 0) = 0.
        if (TimeUtils.isToday(CommConfigPrefs.interactionLastTime)) {
            //是否存在激励广告的入口(即超过次数)
            if (showAd && unlockCount % freeLimit == 0) {
                showRewardAdDialog(
                    hint,
                    "观看30秒视频解锁${hint ?: ""}次数，可用次数剩余${
                        max(
                            0,
                            (freeLimit - unlockCount)
                        )
                    }次"
                )
                return
            } else {
                // A free use advances the same counter that gates the dialog, and leaves no block
                // for a later reward close to run again.
                pendingCallback = null
                unlockCount++
                block()
                return
            }
        } else {
            showRewardAdDialog(hint)
            return
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Undoes the registration from init; until then this instance keeps receiving close events
        // and may run its pending block.
        AdListenerManager.getInstance().removeListener(rewardVideoListener)
    }

    /**
     * One dialog per delegate, reused for every prompt.
     */
    private val adAlertDialogLazy = lazy {
        AdAlertDialog(context)
    }

    private fun showRewardAdDialog(hint: String?, msg: String? = null) {
        val dialog = adAlertDialogLazy.value
        val alertBuilder = AdAlertDialog.AdAlertBuilder(
            "温馨提示",
            (msg ?: "观看30秒视频解锁${hint ?: ""}权限"),
            positiveAction = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, which: Int) {
                    // Stamping today sends later checks today into the counter branch instead of
                    // straight to the dialog.
                    val lastFreeTime = System.currentTimeMillis()
                    CommConfigPrefs.interactionLastTime = lastFreeTime
                    val url =
                        if (rewardAdType == 1) { //本次为优量汇广告
                            if (multiStrategyEnable)
                                rewardAdType = 0
                            "/game/reward?appkey=YOUR_GDT_APP_KEY&slotId=YOUR_GDT_SLOT_ID&adType=3"
                        } else {//本次为穿山甲广告
                            if (multiStrategyEnable)
                                rewardAdType = 1
                            "/game/reward?appkey=YOUR_TT_APP_KEY&slotId=YOUR_TT_SLOT_ID&adType=1"
                        }
                    // The route is opened before the dialog is dismissed, and the pending block
                    // waits for the listener's close event.
                    UriRouter.route(url)
                    dialog.dismiss()
                }
            }
        )
        dialog.showDialog(alertBuilder)
    }
}
