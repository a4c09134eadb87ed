/*
 * Maps integer banner types to delegate classes; an unknown type resolves to UNSPECIFIED, which
 * falls back to the TT delegate.
 */
package com.lib.ixtedor.banner

import ixtedor.core.BaseAd

enum class BannerPlatform(val type: Int, val clazz: Class<out BaseAd>) {
    TT(0, TTBannerDelegate::class.java),
    GDT(1, GDTBannerDelegate::class.java),
    UNSPECIFIED(-1, TTBannerDelegate::class.java);

    companion object {
        fun from(type: Int): BannerPlatform {
            return values().find { it.type == type } ?: UNSPECIFIED
        }
    }
}
