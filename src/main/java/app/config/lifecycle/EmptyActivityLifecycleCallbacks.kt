/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body. A caller can
 * register it as is, or subclass it and override only the callbacks it needs, since each activity
 * event is otherwise ignored.
 */
package app.config.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 空实现
 *
 */
class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
