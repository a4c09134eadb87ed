/*
 * Lets callers set default values on an image options builder before it is built.
 */
package app.imageloader

import com.privibex.framework.imageloader.ImageLoaderOptions

interface OptionsInitializer {
    fun initialize(optionsConfig: ImageLoaderOptions.Builder)
}
