/*
 * Defaults to no lazy loading; pass true to enable it.
 */
package com.privibex.uikit.base.fragment

/** isEnabled: request on first visibility (onLazyLoad) instead of in initData. */
open class SimpleDataOption(private val lazyLoad: Boolean = false) {
    fun isEnabled() = lazyLoad
}
