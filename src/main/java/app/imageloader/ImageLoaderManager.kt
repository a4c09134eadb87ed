/*
 * Holds one process-wide engine and a default option initializer in companion state, set once by
 * init. Display calls are forwarded to that engine. init must run first, because until then load
 * does nothing while engine is null. display runs the default initializer on a fresh builder.
 */
package app.imageloader

import android.view.View
import app.image.target.GlideImageLoader
import com.privibex.framework.imageloader.ImageLoaderOptions

/**
 * Holds the image loading engine and the default option initializer.
 */
class ImageLoaderManager {
    companion object {
        private var engine: ImageLoaderEngine? = null
        private var defaultOptionInitializer: OptionsInitializer? = null

        fun init(engine: ImageLoaderEngine? = null, defaultOptionInitializer: OptionsInitializer) {
            synchronized(ImageLoaderManager::class) {
                // Only the first init takes effect; later calls are ignored, including ones that
                // pass a different initializer.
                if (Companion.engine == null) {
                    // A null engine argument falls back to GlideImageLoader.
                    Companion.engine = engine ?: GlideImageLoader()
                    Companion.defaultOptionInitializer = defaultOptionInitializer
                }
            }
        }

        private fun buildOptions(container: View, url: String?): ImageLoaderOptions.Builder {
            val builder = ImageLoaderOptions.Builder(container, url)
            defaultOptionInitializer?.initialize(builder)
            return builder
        }

        fun display(container: View, url: String?) {
            load(buildOptions(container, url).build())
        }

        fun displayWithResId(container: View, url: String?, resId: Int) {
            // The default initializer is not applied here; only the error drawable is set on the
            // builder.
            load(ImageLoaderOptions.Builder(container, url)
                .setErrorDrawable(resId)
                .build())
        }

        fun load(options: ImageLoaderOptions) {
            engine?.load(options)
        }

    }
}
