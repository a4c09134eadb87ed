/*
 * Chooses whether and from which ad platform a splash ad is shown, then ends the splash through
 * view.onFinish. fetchAndShowIn reads the strategy, resolves a platform code from it (with AdPrefs
 * history, a daily cap or randomness), records it in AdPrefs and asks AdManager to build and
 * reload the matching delegate. Ad callbacks and lifecycle events share canJump, so a completed ad
 * ends the splash only while the screen is resumed. Errors finish after a minimum stay measured
 * from fetchSplashADTime.
 */
package com.lib.ixtedor.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import ixtedor.core.AdManager
import ixtedor.core.IxteDorStrategy
import ads.listener.AdTimeListener
import ad.common.AdLogUtil
import ad.common.AdPrefs
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.TimeUtils
import kotlin.math.roundToInt

class MixSplashDelegate(
        private val activity: Activity,
        private val view: SplashView
) : LifecycleObserver {

    companion object {
        /**
         * Milliseconds the splash stays on error, counted from the start of fetchAndShowIn.
         */
        const val MIN_SPLASH_DURATION = 2000L
        const val MAX_WAIT_MS = 5000L
    }

    /**
     * Set at the start of each fetchAndShowIn and read by handleOnNoAdOrErrorSmooth.
     */
    private var fetchSplashADTime = 0L


    /**
     * Its delayed finish is cleared in onDestroy, so onFinish does not run after destroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Only AppCompatActivity hosts are observed; other hosts never get pause, resume or destroy
     * calls here.
     */
    init {
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(this)
        // A null token removes every pending callback, including the delayed finish.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 暂停时置为 false，之后的回调或恢复才允许结束开屏
     */
    private var canJump = false

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        canJump = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // True here only if tryJump ran while paused, e.g. the ad completed while the user was
        // away, so the splash ends on return.
        if (canJump) tryJump()
        canJump = true
    }

    private val mixSplashAdListener = object : AdTimeListener {
        override fun onAdComplete(views: List<View>?) {
            tryJump()
        }

        override fun onElapsed(elapsed: Long) {
            // Milliseconds are rounded to whole seconds, e.g. 2600 gives 3.
            view.onResult((elapsed / 1000f).roundToInt())
        }

        override fun onError(code: Int, msg: String?) {
            // Errors bypass canJump and always finish after the minimum stay.
            handleOnNoAdOrErrorSmooth()
        }
    }

    /**
     * Built on first use, with mixSplashAdListener receiving every ad callback.
     */
    private val ixteDorDelegate by lazy { AdManager(activity, view, mixSplashAdListener) }

    fun fetchAndShowIn(ad: IxteDorStrategy?, isFirstRun: Boolean = false) {
        fetchSplashADTime = System.currentTimeMillis()
        // A null strategy or any showAd other than 1 ends the splash at once.
        if (ad?.showAd != 1) {
            view.onFinish()
            return
        }
        if (isFirstRun) { // 首次安装
            if (ad.firstRunSplashPlatform == 1) { // 首次页面 广点通广告
                loadSpecifiedAdPlatform(1)
            } else {
                loadSpecifiedAdPlatform(0)
            }
            return
        }
        val strategyList = ad.splashStrategy
        if (strategyList != null) {
            handleAdStrategy(strategyList)
        } else {
            // Draws 0 to 4, so strategy 5 is never chosen here.
            val strategy = (0 until 5).random()
            handleAdStrategy(SplashStrategy(strategy = strategy))
        }
    }

    private fun handleOnNoAdOrErrorSmooth() {
        val time = System.currentTimeMillis() - fetchSplashADTime
        // E.g. 500 ms elapsed gives a 1500 ms delay; 2500 ms gives 0.
        val splashDelayMillis = if (time > MIN_SPLASH_DURATION) 0L else MIN_SPLASH_DURATION - time
        // 从开始拉取算起至少停留2秒
        handler.postDelayed({
            view.onFinish()
        }, splashDelayMillis)
    }

    private fun tryJump() {
        // The first call only arms canJump; a later call or resume finishes.
        if (canJump) {
            view.onFinish()
        } else {
            canJump = true
        }
    }

    private fun handleAdStrategy(strategyList: SplashStrategy) {
        // A limit of 0 or below means no daily cap.
        val limit = strategyList.limit
        var platform = strategyList.platform
        when (strategyList.strategy) {
            1 -> {
                // 上次为平台0时换成1，否则为0
                platform = if (AdPrefs.lastPlatform == 0) 1 else 0
            }

            3 -> {
                platform = 1
            }

            4 -> {
                platform = if (AdPrefs.lastPlatform == 0) calculateRandomPlatform() else 0
            }

            5 -> {
                // 按配置的顺序（逗号分隔）轮换平台
                AdLogUtil.log("spec order, order = ${strategyList.specOrder}")
                val specOrder = strategyList.specOrder
                // E.g. "1, x,0" gives [1, 0]; blank or all-invalid input gives null and falls back
                // to alternating.
                val specList = specOrder?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() }
                if (specList == null) {
                    platform = if (AdPrefs.lastPlatform == 0) 1 else 0
                } else {
                    val currentIndex = AdPrefs.specOrderIndex
                    // An index outside the list keeps the configured platform and leaves the
                    // stored index unchanged.
                    if (currentIndex in specList.indices) {
                        platform = specList[currentIndex]
                        AdLogUtil.log("spec order current index = $currentIndex")
                        // Wraps around, e.g. size 3 and index 2 gives 0.
                        val nextIndex = if (currentIndex < specList.size - 1) currentIndex + 1 else 0
                        AdLogUtil.log("spec order next index = $nextIndex")
                        AdPrefs.specOrderIndex = nextIndex
                    }
                }
            }

            else -> {
                // Covers strategies 0, 2 and unknown values; -1 marks an unset platform.
                if (platform == -1) {
                    platform = calculateRandomPlatform()
                }
            }
        }

        if (limit > 0) {
            limitAdDisplay(platform, limit)
        } else {
            loadSpecifiedAdPlatform(platform)
        }
    }

    // 随机返回平台 0 或 1
    private fun calculateRandomPlatform(): Int {
        // 0..10 holds 11 values, 5 odd, so 1 comes out 5 times in 11.
        return if ((0..10).random() % 2 != 0) 1 else 0
    }

    private fun limitAdDisplay(platform: Int, limit: Int) {
        var count = AdPrefs.displayCount
        // The count resets to 0 whenever TimeUtils.isToday returns false.
        count = if (TimeUtils.isToday(AdPrefs.splashLastTime)) {
            count + 1
        } else {
            0
        }
        if (count < limit) {
            loadSpecifiedAdPlatform(platform)
        } else {
            view.onFinish()
        }
        AdLogUtil.log("limitAdDisplay() limit = $limit, displayCount = $count")
        AdPrefs.displayCount = count
        // The timestamp moves even when the cap blocks the ad.
        AdPrefs.updateSplashTime()
    }

    private fun loadSpecifiedAdPlatform(platform: Int) {
        // 当前开屏广告平台
        AdPrefs.lastPlatform = platform

        // Unknown codes map to UNSPECIFIED's delegate class.
        val adDelegate = ixteDorDelegate.createAd(
            SplashPlatform
                .from(platform)
                .clazz
                .name,
            SplashHost::class.java,
            AdTimeListener::class.java
        )
        // A null delegate ends the splash.
        adDelegate?.reload()
            ?: view.onFinish()

    }
}
