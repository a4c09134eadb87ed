/*
 * Page result type whose list holds CollectWallpaper rows.
 */
package app.wallpaper.collect

import app.paging.PageResult
import com.data.bmob.table.CollectWallpaper

class CollectWallpaperList : PageResult<CollectWallpaper>()
