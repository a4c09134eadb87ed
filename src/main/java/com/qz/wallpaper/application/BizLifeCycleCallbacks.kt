/*
 * Registers app initializers through ModuleConfig and adds itself as an activity lifecycle
 * callback. It tracks foreground state by counting activity starts minus stops. adStarted becomes
 * true the first time the splash activity starts and is never reset. frontToBackTime records when
 * the count last fell to zero.
 */
package com.qz.wallpaper.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.qz.wallpaper.ad.splash.SplashActivity
import api.ConfigHelper
import application.BizAppLifeCycle
import bmob.sdk.BmobAppInitializer
import com.privibex.framework.base.ModuleConfig
import com.privibex.framework.base.delegate.AppLifecycle

class BizLifeCycleCallbacks : Application.ActivityLifecycleCallbacks, ModuleConfig {
    private var activityCount = 0
    private var adStarted = false
    private var frontToBackTime = 0L

    override fun injectAppLifeCycle(context: Context, lifecycles: MutableList<AppLifecycle>) {
        // The list keeps insertion order, so BmobAppInitializer is added ahead of BizAppLifeCycle.
        lifecycles.add(BmobAppInitializer())
        lifecycles.add(BizAppLifeCycle())
    }

    override fun injectActivityLifeCycle(
        context: Context,
        lifeCycles: MutableList<Application.ActivityLifecycleCallbacks>
    ) {
        // Adds this same instance, so its counters persist for as long as the framework holds the
        // object.
        lifeCycles.add(this)
    }

    override fun injectFragmentLifeCycle(
        context: Context,
        lifeCycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>
    ) {

    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        if (!adStarted && TextUtils.equals(activity.javaClass.name, SplashActivity::class.java.name)) {
            // The match is done by comparing class name strings, and nothing in this class clears
            // the flag once it is set.
            adStarted = true
        }
        if (adStarted) {
            val currentTimeMillis = System.currentTimeMillis()
            var configInfo = ConfigHelper.getConfig()
            val adConfig = configInfo?.adConfig
            // A missing config, adConfig or interval all give -1, which the check below treats as
            // no interval.
            val activityMinute = adConfig?.splashInterval ?: -1
            if (activityMinute != -1) {
                val count = activityCount
            }
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        activityCount--
        if (activityCount == 0) {
            // Stamped only when the count drops to zero. For example, starting A then B brings the
            // count to 2, and stopping both records the time of the second stop.
            frontToBackTime = System.currentTimeMillis()
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }


    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

}
