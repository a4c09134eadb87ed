/*
 * Pages through collected wallpapers from BmobRepository, filtered by type, for a SmartRefresh
 * view. The current page number is kept between calls. refreshData resets it to 1 and loadMoreData
 * advances it before each query. A successful result goes first to the view's handleData. The
 * callback gets the list and a no-more flag only when handleData does not return true.
 */
package app.wallpaper.collect

import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.CollectWallpaper
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract

class CollectWallpaperPresenter(
    private val view: SmartRefreshContract.View<CollectWallpaperList, CollectWallpaper>? = null,
    private val type: Int = 0
) : SmartRefreshContract.Presenter<CollectWallpaperList, CollectWallpaper> {
    private var pageIndex = 1

    override fun refreshData(callback: (List<CollectWallpaper>?, Boolean) -> Unit) {
        pageIndex = 1
        requestData(callback)
    }

    override fun loadMoreData(callback: (List<CollectWallpaper>?, Boolean) -> Unit) {
        pageIndex++
        requestData(callback)
    }

    private fun requestData(callback: (List<CollectWallpaper>?, Boolean) -> Unit) {
        BmobRepository.queryCollectedWallpaper(pageIndex, type, object : BmobCallback<List<CollectWallpaper>> {
            override fun onFailure(e: BmobException?) {
                // A failure ends the refresh or load-more with no data and no more pages; the next
                // refresh starts again from page 1.
                callback(null, true)
            }

            override fun onSuccess(t: List<CollectWallpaper>?) {
                val result = CollectWallpaperList()
                t?.let { result.list.addAll(it) }

                if (view?.handleData(result, pageIndex) != true) {
                    // Fewer than 18 rows marks the last page; for example, 12 rows gives true.
                    callback(result.list, result.list.size < 18)
                }
            }

        })
    }
}
