/*
 * Implements AppHook, receiving the application's create, attach and terminate lifecycle
 * callbacks.
 */
package bmob.sdk

import android.app.Application
import android.content.Context
import app.lifecycle.AppHook

class BmobAppInitializer : AppHook {
    override fun handleCreate(application: Application) {
    }

    override fun handleAttach(base: Context) {
    }

    override fun handleTerminate(context: Context) {
    }
}
