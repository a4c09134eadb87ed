/*
 * Forwards the Application's attach, create and terminate callbacks to one AppDelegate and exposes
 * the running application through the companion. The delegate is built in attachBaseContext,
 * before onCreate, which initializes ComponentRegistry, then publishes the instance, then calls
 * the delegate.
 */
package app.lifecycle

import android.app.Application
import android.content.Context
import app.base.PropertyDelegates
import app.config.ComponentRegistry
import com.privibex.framework.base.delegate.AppDelegate

/**
 * 将生命周期回调转交给AppDelegate的Application
 */
open class DelegatingApplication : Application() {
    private var appDelegate: AppDelegate? = null

    /**
     * 附加基本上下文
     *
     * @param base 底座
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (appDelegate == null) {
            appDelegate = AppDelegate(base)
        }
        appDelegate!!.handleAttach(base)
    }

    /**
     * 创建
     */
    override fun onCreate() {
        super.onCreate()
        ComponentRegistry.getInstance().init(this)
        instance = this
        appDelegate?.handleCreate(this)
    }

    /**
     * 终止
     */
    override fun onTerminate() {
        super.onTerminate()
        appDelegate?.handleTerminate(this)
    }

    companion object Companion {
        var instance: DelegatingApplication by PropertyDelegates.create()
        /**
         * Returns instance, so callers such as HttpDatabaseHelper rely on onCreate having assigned
         * it first.
         */
        val context: Context get() = instance
    }
}
