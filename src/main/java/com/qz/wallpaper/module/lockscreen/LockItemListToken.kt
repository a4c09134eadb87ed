/*
 * Gives Gson the complete List<WallpaperCategory> type for deserializing JSON arrays.
 */
package com.qz.wallpaper.module.lockscreen

import com.google.gson.reflect.TypeToken
import model.entity.WallpaperCategory

class LockItemListToken : TypeToken<List<WallpaperCategory>>()
