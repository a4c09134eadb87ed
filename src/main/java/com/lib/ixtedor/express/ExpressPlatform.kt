/*
 * Maps an integer platform type to the BaseAd subclass that serves express ads for it. Unknown
 * types resolve to UNSPECIFIED, which also uses the GDT delegate.
 */
package com.lib.ixtedor.express

import ixtedor.core.BaseAd

enum class ExpressPlatform(val type: Int, val clazz: Class<out BaseAd>) {
    TT(0, TTExpressAdDelegate::class.java), GDT(1, GDTExpressAdDelegate::class.java), UNSPECIFIED(
        -1,
        GDTExpressAdDelegate::class.java
    );

    companion object {
        fun fromType(type: Int): ExpressPlatform =
            values().find { it.type == type } ?: UNSPECIFIED
    }
}
