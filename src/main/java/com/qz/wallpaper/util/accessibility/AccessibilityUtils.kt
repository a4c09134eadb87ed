/*
 * Checks whether this app's accessibility service is switched on, and opens the system screen
 * where the user can switch it on.
 */
package com.qz.wallpaper.util.accessibility

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.accessibility.AccessibilityConstants

object AccessibilityUtils {

    /** True when the system's enabled accessibility services list this app's service. */
    fun isAccessibilityEnabled(context: Context?): Boolean {
        context ?: return false
        // A null context or a missing setting counts as disabled.
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        // The setting is a colon-separated list of package/service entries. An entry matches when
        // it starts with this package plus "/" and ends with the service name.
        return enabled.split(':').any {
            it.startsWith(context.packageName + "/") && it.endsWith(AccessibilityConstants.ACCESSIBILITY_SERVICE_NAME)
        }
    }

    /** Opens the system Accessibility settings screen. */
    fun openAccessibilitySettings(context: Context?) {
        // NEW_TASK lets a non-activity context start the screen.
        context?.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
