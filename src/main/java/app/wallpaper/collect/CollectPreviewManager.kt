/*
 * Process-wide holder for one mutable CollectPreviewParams. The nested holder object creates the
 * instance on first access, and callers read and set previewParams directly.
 */
package app.wallpaper.collect

import com.qz.wallpaper.module.wallpaper.collect.CollectPreviewParams

class CollectPreviewManager private constructor() {
    var previewParams: CollectPreviewParams? = null

    private object SingletonHolder {
        internal val instance = CollectPreviewManager()
    }

    companion object {
        val instance: CollectPreviewManager get() = SingletonHolder.instance
    }
}
