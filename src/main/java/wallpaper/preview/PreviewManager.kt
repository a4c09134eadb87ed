/*
 * Process-wide holder for one PhotoPreviewEntity, created by the private holder object and read or
 * written through previewEntity, which is null until assigned.
 */
package wallpaper.preview

import com.qz.wallpaper.module.wallpaper.preview.PhotoPreviewEntity

class PreviewManager private constructor() {

    var previewEntity: PhotoPreviewEntity? = null

    companion object {
        fun getInstance(): PreviewManager {
            return SingletonHolder.getInstance()
        }
    }

    private object SingletonHolder {
        private val instance: PreviewManager = PreviewManager()
        fun getInstance(): PreviewManager {
            return instance
        }
    }

}
