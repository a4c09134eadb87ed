/*
 * Typed page result holding Wallpaper items from a paged request.
 */
package wallpaper.classify

import app.paging.PageResult
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper

class WallpaperList : PageResult<Wallpaper>()
