/*
 * Tracks which wallpaper urls of one type the user has collected. It pages Bmob query results into
 * a map and flips single entries after a collect call. Every update hands the whole map to
 * onStatusChanged. The shown code never removes entries; it only sets them true or false.
 */
package com.qz.wallpaper.module.wallpaper.collect

import android.content.Context
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.blankj.utilcode.util.ToastUtils
import com.data.bmob.table.CollectWallpaper

/**
 * The user's collected wallpapers of one type (0 still, 1 live) as a url -> collected map, loaded
 * a page of 18 per loadCollectStatus call; collect toggles one. Every change is reported through
 * onStatusChanged.
 */
class CollectDelegate(
    context: Context?,
    private val type: Int,
    private val onStatusChanged: (Map<String, Boolean>) -> Unit
) {
    private val collectedMap = mutableMapOf<String, Boolean>()
    /**
     * The first loadCollectStatus call asks for page 1, because pageIndex is incremented before
     * the query.
     */
    private var pageIndex = 0
    private var hasMore = true

    fun isCollected(url: String): Boolean = collectedMap[url] ?: false

    fun loadCollectStatus() {
        if (!hasMore) return
        pageIndex++
        BmobRepository.queryCollectedWallpaper(pageIndex, type, object : BmobCallback<List<CollectWallpaper>> {
            override fun onSuccess(t: List<CollectWallpaper>?) {
                val urls = t.orEmpty().mapNotNull { it.url }
                // A full page of 18 leaves paging open. A page of 17 or fewer, including an empty
                // one, ends it.
                hasMore = urls.size >= 18
                urls.forEach { collectedMap[it] = true }
                // The live map itself is passed, not a copy.
                onStatusChanged(collectedMap)
            }

            override fun onFailure(e: BmobException?) {
                // A failed query stops all further paging on this delegate.
                hasMore = false
            }
        })
    }

    /** status 1 collects, anything else uncollects. */
    fun collect(status: Int, entity: CollectWallpaper) {
        // The delegate's type replaces whatever type the entity carried.
        entity.type = type
        BmobRepository.collectWallpaper(entity) {
            val checked = status == 1
            // A null url leaves the map unchanged, but the listener and the toast still fire.
            entity.url?.let { collectedMap[it] = checked }
            onStatusChanged(collectedMap)
            ToastUtils.showShort(if (checked) "收藏成功" else "取消收藏")
        }
    }
}
