/*
 * Lets a module add its own callbacks. Each inject method receives a mutable list and appends to
 * it the app, activity or fragment lifecycle callbacks the module provides.
 */
package com.privibex.framework.base

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.privibex.framework.base.delegate.AppLifecycle

/**
 * 模块配置: named in the manifest's meta-data and created by ModuleConfigParser
 */
interface ModuleConfig {

    fun injectAppLifeCycle(context: Context, lifecycles: MutableList<AppLifecycle>)

    fun injectActivityLifeCycle(context: Context, lifeCycles: MutableList<Application.ActivityLifecycleCallbacks>)

    fun injectFragmentLifeCycle(context: Context, lifeCycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>)
}
