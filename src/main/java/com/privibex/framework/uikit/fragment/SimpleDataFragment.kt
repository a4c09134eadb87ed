/*
 * Base fragment that loads its data through a SimpleDataDelegate, created lazily from getApi()
 * with this fragment as its view. options() decides whether the request is made in initData or
 * deferred to onLazyLoad. The error and loading callbacks do nothing.
 */
package com.privibex.framework.uikit.fragment

import android.os.Bundle
import com.privibex.framework.base.BaseFragment
import com.privibex.uikit.base.fragment.SimpleDataOption
import ui.fragment.SimpleDataContract
import ui.fragment.SimpleDataDelegate

abstract class SimpleDataFragment<T> : BaseFragment(), SimpleDataContract.View2<T> {

    open fun options(): SimpleDataOption = SimpleDataOption()

    protected val simpleDataDelegate: SimpleDataDelegate<T> by lazy { SimpleDataDelegate<T>(getApi(), this) }
    /**
     * Cached so that options() is evaluated only once. initData and onLazyLoad read the same
     * result, so only one of the two issues the request.
     */
    private val options: SimpleDataOption by lazy { options() }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (!options.isEnabled()) {
            simpleDataDelegate.requestData()
        }
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        if (options.isEnabled()) {
            simpleDataDelegate.requestData()
        }
    }

    override fun onError(e: Throwable, originalResponse: String?) {

    }

    override fun showLoading() {

    }


    override fun hideLoading() {

    }

}
