/*
 * Typed page result holding LiveWallpaperEntity items for the live wallpaper list.
 */
package wallpaper.live

import app.paging.PageResult
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity

class LiveWallpaperList : PageResult<LiveWallpaperEntity>()
