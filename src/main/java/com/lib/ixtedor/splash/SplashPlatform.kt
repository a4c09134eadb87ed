/*
 * Maps integer platform codes from the splash strategy to the delegate class that shows each
 * platform's ad.
 */
package com.lib.ixtedor.splash

import ixtedor.core.BaseAd

enum class SplashPlatform(val type: Int, val clazz: Class<out BaseAd>) {
    TT(0, TTSplashAdDelegate::class.java),
    GDT(1, GDTSplashAdDelegate::class.java),
    UNSPECIFIED(-1, TTSplashAdDelegate::class.java)
    ;

    companion object {
        fun from(type: Int): SplashPlatform {
            // Any code without a match, e.g. 7, falls back to UNSPECIFIED.
            return values().find { it.type == type } ?: UNSPECIFIED
        }
    }
}
