/*
 * Declares the layout, view and data steps a fragment implements, and maps the lazy-load callbacks
 * onto them: saveState goes to onLazyLoad and setUserVisible goes to dispatchSupportVisible.
 */
package com.privibex.framework.base

import android.os.Bundle
import android.view.View
import com.privibex.framework.base.delegate.ILazyLoadFragment

/**
 * Fragment模板: layout, view and data steps, and lazy loading on first visibility
 */
interface YiMFragment : ILazyLoadFragment {

    fun getLayoutId(): Int

    fun hasTitleBar(): Boolean = false

    /**
     * 首次可见时回调
     */
    fun onLazyLoad(savedInstanceState: Bundle?)

    fun onBeforeBindView(view: View)

    fun applyEventBus(): Boolean = false

    fun isSupportVisible(): Boolean

    fun setupViews()

    fun initData(savedInstanceState: Bundle?)

    fun dispatchSupportVisible(visible: Boolean)

    fun clearViewCache() {}

    fun findCachedView(id: Int): View? = null

    /**
     * The bundle is passed on unchanged, so onLazyLoad sees exactly what the caller gave as
     * savedInstanceState.
     */
    override fun saveState(savedInstanceState: Bundle?) = onLazyLoad(savedInstanceState)

    override fun setUserVisible(visible: Boolean) = dispatchSupportVisible(visible)
}
