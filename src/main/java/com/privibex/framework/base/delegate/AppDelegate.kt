/*
 * Gathers lifecycle hooks from the module configs parsed from the context and fans the
 * application's attach, create and terminate calls out to them. The constructor fills both lists,
 * so they are fixed before any handler runs. handleCreate must run before handleTerminate, because
 * it sets the lateinit application that terminate uses to unregister callbacks.
 */
package com.privibex.framework.base.delegate

import android.app.Application
import android.content.Context
import com.privibex.framework.base.ModuleConfig
import com.privibex.framework.integration.ModuleConfigParser
import com.privibex.framework.integration.lifecycle.ActivityTemplateLifecycle

/**
 * 如果使用自己的Application时，需要将框架层的Application请求移交到知执行
 */
class AppDelegate(private val context: Context) : AppLifecycle {
    private lateinit var application: Application

    private val activityLifecycle: ActivityTemplateLifecycle by lazy {
        ActivityTemplateLifecycle()
    }

    private val appLifeCycles: MutableList<AppLifecycle> = mutableListOf()
    private val moduleConfigs: MutableList<ModuleConfig> = mutableListOf()
    private val activityLifecycleCallbacks: MutableList<Application.ActivityLifecycleCallbacks> =
        mutableListOf()

    /**
     * Every module config appends to the same shared lists, so hooks run in module parse order and
     * then in the order each module added them.
     */
    init {
        moduleConfigs.addAll(ModuleConfigParser(context).parse())
        for (moduleConfig in moduleConfigs) {
            moduleConfig.injectAppLifeCycle(context, appLifeCycles)
            moduleConfig.injectActivityLifeCycle(context, activityLifecycleCallbacks)
        }
    }

    override fun handleAttach(base: Context) {
        for (appLifeCycle in appLifeCycles) {
            appLifeCycle.handleAttach(base)
        }
    }

    override fun handleTerminate(context: Context) {
        for (appLifeCycle in appLifeCycles) {
            appLifeCycle.handleTerminate(context)
        }
        for (lifecycle in activityLifecycleCallbacks) {
            application.unregisterActivityLifecycleCallbacks(lifecycle)
        }
    }

    override fun handleCreate(application: Application) {
        this.application = application
        // The framework's own activity callback is registered before any module callback, so it
        // receives each activity event first.
        application.registerActivityLifecycleCallbacks(activityLifecycle)
        for (lifecycle in activityLifecycleCallbacks) {
            application.registerActivityLifecycleCallbacks(lifecycle)
        }
        for (appLifeCycle in appLifeCycles) {
            appLifeCycle.handleCreate(application)
        }
    }
}
