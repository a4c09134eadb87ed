/*
 * Preview presenter over a fixed, caller-supplied photo list; it passes null as the base class's
 * third argument and overrides onPreloadTrigger with an empty body, so position changes start no
 * paged preload.
 */
package wallpaper.picture.entity

import android.content.Context
import com.qz.wallpaper.module.wallpaper.preview.PhotoEntity
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewPresenter
import com.qz.wallpaper.module.wallpaper.preview.PreviewContract

class PhotoPreviewPresenter(
    context: Context?,
    view: PreviewContract.PreviewView,
    photoList: ArrayList<PhotoEntity>
) : WallpaperPreviewPresenter(context, photoList, null, view) {

    override fun onPreloadTrigger(newPosition: Int) {
        // 不进行分页预加载
    }

}
