/*
 * Forwards every accessibility event, unfiltered, to the shared TransparentThemeManager instance.
 * The service keeps no state of its own and does nothing when interrupted.
 */
package com.qz.wallpaper.module.wallpaper.transparent

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/**
 * The accessibility service AccessibilityConstants.ACCESSIBILITY_SERVICE_NAME names: the window events
 * go to TransparentThemeManager, which shows the theme over WeChat/QQ and hides it elsewhere.
 */
class BrameNexAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        TransparentThemeManager.instance.handleAccessibilityEvent(event)
    }

    override fun onInterrupt() {
    }
}
