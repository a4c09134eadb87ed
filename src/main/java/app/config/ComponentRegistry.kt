/*
 * Eager singleton holding the Application; init must run before anything reads application,
 * because the lateinit field throws when read unset.
 */
package app.config

import android.app.Application

/**
 * 组件注册: holds the application for the framework's components
 */
class ComponentRegistry private constructor() {

    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val INSTANCE = ComponentRegistry()

        @JvmStatic
        fun getInstance(): ComponentRegistry = INSTANCE
    }
}
