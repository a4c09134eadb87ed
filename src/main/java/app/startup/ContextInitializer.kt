/*
 * Holds the context passed to initialize; reading it earlier throws, because it is lateinit.
 */
package app.startup

import android.content.Context

/**
 * Holds the context AppInitializer hands over.
 */
object ContextInitializer {
    lateinit var context: Context
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context
    }
}
