/*
 * Callbacks a lazy-loading fragment implements, one for each kind of visibility change it can be
 * told about.
 */
package com.privibex.framework.base.delegate

import android.os.Bundle

/**
 * 懒加载Fragment: receives the visibility LazyLoadDelegate works out
 */
interface ILazyLoadFragment {

    fun onSupportVisible()

    fun onSupportInvisible()

    /**
     * 首次可见, with the bundle of onCreate
     */
    fun saveState(savedInstanceState: Bundle?)

    /**
     * 父Fragment的可见性分发给子Fragment
     */
    fun setUserVisible(visible: Boolean)
}
