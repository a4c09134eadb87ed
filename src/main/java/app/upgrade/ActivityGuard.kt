/*
 * Declares checkActivity, which takes an Activity and returns nothing.
 */
package app.upgrade

import android.app.Activity

class ActivityGuard {
    fun checkActivity(activity: Activity) {
    }
}
