/*
 * Shows the splash ad, then moves on to the next screen. onCreate reads the redirect flag and
 * marks the first run as used. It then passes this activity to MixSplashDelegate as both the
 * context and the SplashView, and the delegate gets its slots from getAdSlots and its host layout
 * from getAdContainer. If no stored ad config exists, onCreate calls onFinish at once. onFinish
 * may route to the main or personal-info screen, then closes with no animation. The companion
 * navigateToNext decides whether other screens pass through this splash at all.
 */
package com.qz.wallpaper.ad.splash

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import ads.platform.PlatformIds
import ixtedor.core.IxteDorStrategy
import ixtedor.core.IxteDorSlot
import com.lib.ixtedor.splash.MixSplashDelegate
import com.lib.ixtedor.splash.SplashView
import com.qz.wallpaper.R
import com.qz.wallpaper.module.user.entity.UserManager
import api.ConfigHelper
import app.prefs.CommConfigPrefs

/**
 * describe: 启动页
 */
@Route(path = "/splash/activity")
class SplashActivity : AppCompatActivity(), SplashView {
    object SkipClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    private var redirectToMain = true

    /**
     * Builds a new list on each call, holding two slots in fixed order: the TT platform slot
     * first, then the GDT slot.
     */
    override fun getAdSlots(): MutableList<IxteDorSlot> {
        val slots = mutableListOf<IxteDorSlot>()

        val slotAd1 = IxteDorSlot.Builder()
            .withAdPlatform(PlatformIds.TT_PLATFORM_ID)
            .withCodeId("887430534")
            .build()

        val slotAd2 = IxteDorSlot.Builder()
            .withAdPlatform(PlatformIds.GDT_PLATFORM_ID)
            .withCodeId("9001354834164339")
            .build()
        slots.add(slotAd1)
        slots.add(slotAd2)
        return slots
    }

    /**
     * Looks up the container by id on each call, so it can only resolve after setContentView has
     * run in onCreate.
     */
    override fun getAdContainer(): ViewGroup {
        return findViewById<FrameLayout>(R.id.splash_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // 是否需要重定向到主页面
        redirectToMain = intent?.getBooleanExtra(EXTRA_REDIRECT_TO_MAIN, true) ?: true
        // Reads firstRun before setNotFirstRun, so this launch still passes true to the delegate
        // and later launches pass false.
        var firstRun = CommConfigPrefs.isFirstRun
        if (firstRun) {
            CommConfigPrefs.setNotFirstRun()
        }
        var adConfig = ConfigHelper.getConfig()?.adConfig
        // This check reads the ConfigHelper config, not the CommConfigPrefs copy used below. The
        // skip view gets a listener only when splashSkipEnable is 0.
        if (adConfig != null && adConfig.splashSkipEnable == 0) {
            findViewById<View>(R.id.splash_ad_skip).setOnClickListener(SkipClickListener)
        }
        // 开启广告：立即加载广告
        var configInfo = CommConfigPrefs.commConfig
        // Only the persisted config decides whether an ad loads. If it or its adConfig is null,
        // control falls through to onFinish and no ad is shown.
        if (configInfo != null) {
            var adConfig = configInfo.adConfig
            if (adConfig != null) {
                MixSplashDelegate(this, this).fetchAndShowIn(
                    IxteDorStrategy(
                        adConfig.showAd,
                        adConfig.splashStrategy
                    ), firstRun
                )
                // Returning here skips the onFinish call below, so the screen stays open while the
                // delegate fetches and shows the ad.
                return
            }
        }

        onFinish()
    }


    override val view: View? get() {
        return null
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports Back and Home as handled, so the back key cannot leave the splash.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onResult(time: Int) {
    }

    /**
     * If redirectToMain is false, no route is built and the activity just closes. For example,
     * navigateToNext() with its default false opens this screen with the flag false, so after the
     * ad the user returns to the caller.
     */
    override fun onFinish() {
        if (redirectToMain) {
            // 跳转到主页面或个人信息选择页面
            ARouter.getInstance().build(
                if (UserManager.instance.getPersonalInfo() != null) "/main/activity" else "/choosePersonalInfo/activity"
            ).navigation()
        }
        finish()
        // Called after finish with zero animations, so the splash closes without an exit
        // transition.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val EXTRA_REDIRECT_TO_MAIN = "redirect_to_main"
        /**
         * If getSplashInterval is true, navigation goes through this splash. If it is false or the
         * config is missing, navigation goes straight to main when personal info exists, or else
         * to personal-info choice. The redirect extra is attached either way.
         */
        fun navigateToNext(redirectToMain: Boolean = false) {
            var configInfo = ConfigHelper.getConfig()
            val adConfig = configInfo?.getSplashInterval() ?: false
            ARouter.getInstance().build(
                if (!adConfig) {
                    if (UserManager.instance.getPersonalInfo() != null) "/main/activity" else "/choosePersonalInfo/activity"
                } else {
                    "/splash/activity"
                }
            ).withBoolean(EXTRA_REDIRECT_TO_MAIN, redirectToMain)
                .withTransition(0, 0)
                .navigation()
        }
    }
}
