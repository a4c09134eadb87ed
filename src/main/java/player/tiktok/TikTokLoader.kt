/*
 * Delegates path loading to TikTokEntity.arrayTikTokFromData, exposed statically for Java callers.
 */
package player.tiktok

import com.qz.wallpaper.module.player.entity.TikTokEntity

object TikTokLoader {

    @JvmStatic
    fun load(path: String?): List<TikTokEntity> = TikTokEntity.arrayTikTokFromData(path)
}
