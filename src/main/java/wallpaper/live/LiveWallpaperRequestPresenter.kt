/*
 * Fetches live wallpapers 18 per page through BmobRepository, wraps each row in a
 * LiveWallpaperEntity and returns the page either to the view or to the caller's callback. Refresh
 * resets the page counter and load-more advances it.
 */
package wallpaper.live

import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.LiveWallpaper
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract

open class LiveWallpaperRequestPresenter (
        private val view: SmartRefreshContract.View<LiveWallpaperList, LiveWallpaperEntity>? = null) :
        SmartRefreshContract.Presenter<LiveWallpaperList, LiveWallpaperEntity> {

    /**
     * The page that the next request uses starts at 1. It is shared by refresh and load-more, so
     * calls must not overlap.
     */
    private var pageIndex : Int = 1

    private fun requestData(callback: (List<LiveWallpaperEntity>?, hasNoMoreData: Boolean) -> Unit) {
        BmobRepository.queryLiveWallpaper(pageIndex, 18, object : BmobCallback<List<LiveWallpaper>> {

            override fun onSuccess(results: List<LiveWallpaper>?) {
                val result = LiveWallpaperList()
                results?.forEach {
                    result.list.add(LiveWallpaperEntity().withWallpaper(it))
                }
                // The callback runs only when handleData does not return true, which includes a
                // null view. A short page ends paging: 18 results report more data, 10 report
                // none.
                if (view?.handleData(result, pageIndex) != true) {
                    callback(result.list, result.list.size < 18)
                }
            }

            // On failure the callback gets no list and is told there is no more data.
            override fun onFailure(e: BmobException?) {
                callback(null, true)
            }
        })
    }

    override fun loadMoreData(callback: (List<LiveWallpaperEntity>?, hasNoMoreData: Boolean) -> Unit) {
        // The page number goes up before the request and is not rolled back if the request fails.
        pageIndex++
        requestData(callback)
    }

    override fun refreshData(callback: (List<LiveWallpaperEntity>?, hasNoMoreData: Boolean) -> Unit) {
        pageIndex = 1
        requestData(callback)
    }
}
