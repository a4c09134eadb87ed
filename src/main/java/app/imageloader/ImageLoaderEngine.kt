/*
 * Defines what an image loading backend provides: setup, loading from options, and clearing of
 * memory and disk caches.
 */
package app.imageloader

import android.content.Context
import com.privibex.framework.imageloader.ImageLoaderOptions

interface ImageLoaderEngine {
    fun init(context: Context)

    fun load(config: ImageLoaderOptions)

    fun clearMemoryCache(context: Context)

    fun clearDiskCache(context: Context)
}
