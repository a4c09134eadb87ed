/*
 * Declares the hooks an activity supplies before it is shown: status bar options, event bus
 * registration, data setup, layout id and view setup. The view-cache lookups default to doing
 * nothing and returning null.
 */
package com.privibex.framework.base

import android.os.Bundle
import android.view.View
import com.privibex.framework.integration.ImmersionBarOptions

/**
 * 页面模板: the steps BaseActivity and BaseFragmentActivity run in onCreate
 */
interface ActivityTemplate {

    /**
     * 沉浸状态栏配置，返回null时不设置
     */
    fun applyImmersionBar(): ImmersionBarOptions?

    /**
     * 是否注册EventBus
     */
    fun applyEventBus(): Boolean

    fun initData(savedInstanceState: Bundle?)

    /**
     * 布局id, 0时不设置布局
     */
    fun initLayoutResId(savedInstanceState: Bundle?): Int

    fun setupViews()

    fun clearViewCache() {}

    fun findCachedViewById(id: Int): View? = null
}
