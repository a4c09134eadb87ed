/*
 * Process-wide holder for one LocalPreviewParams value, reached through getInstance; the private
 * holder object creates the single instance when first accessed, and previewParams stays null
 * until something assigns it.
 */
package wallpaper.local

import com.qz.wallpaper.module.wallpaper.local.LocalPreviewParams

class LocalPreviewManager private constructor() {

    var previewParams: LocalPreviewParams? = null

    companion object {
        fun getInstance(): LocalPreviewManager {
            return LocalPreviewManager.SingletonHolder.getInstance()
        }
    }

    private object SingletonHolder {
        private val instance: LocalPreviewManager = LocalPreviewManager()
        fun getInstance(): LocalPreviewManager {
            return instance
        }
    }

}
