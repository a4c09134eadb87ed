/*
 * Typed page result holding WallPaperAlbum items from a paged request.
 */
package wallpaper.classify

import app.paging.PageResult
import com.qz.wallpaper.module.wallpaper.entity.WallPaperAlbum

class WallPaperAlbumList : PageResult<WallPaperAlbum>()
