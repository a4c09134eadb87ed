/*
 * Lifecycle callback object that remembers the most recently resumed activity through a weak
 * reference; it only sees events after it is registered with the Application.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the activity on top: the last one resumed, until it is destroyed.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var top: WeakReference<Activity>? = null

    private val topActivity: Activity? get() = top?.get()

    @JvmStatic
    fun getInstance() = this

    override fun onActivityResumed(activity: Activity) {
        // Held weakly, so the tracker never keeps an activity alive on its own.
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity clears it: after A and then B resume, destroying A keeps B.
        if (topActivity === activity) top = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
