/*
 * Holds the accessibility service's name as a compile-time string constant.
 */
package app.accessibility

object AccessibilityConstants {


    const val ACCESSIBILITY_SERVICE_NAME = "BrameNexAccessibilityService";


}
