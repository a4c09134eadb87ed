/*
 * Loads pages from the Bmob backend for a refreshable list: with a cid it fetches that category's
 * items, otherwise it fetches the categories. refreshData and loadMoreData only move pageIndex,
 * the one piece of state shared between calls, and then run requestData. Each success wraps the
 * rows and passes them through AdStrategyHelper. Then either the view takes the page through
 * handleData or the callback receives the list and an end-of-data flag.
 */
package app.sylario.wrapper

import api.ConfigHelper
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.Doutu
import com.data.bmob.table.DoutuCategory
import com.qz.wallpaper.common.AdStrategyHelper
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract

open class PagedRequestPresenter<Data, T : ItemWrapper<Data>>(private val view: SmartRefreshContract.View<ItemResultList<Data, T>, T>? = null, private val cid: String? = null) : SmartRefreshContract.Presenter<ItemResultList<Data, T>, T> {

    /**
     * One-based page number sent with each query; refreshData resets it and loadMoreData advances
     * it.
     */
    private var pageIndex: Int = 1

    /**
     * Read once at construction; a missing config counts as true.
     */
    private val showAd = ConfigHelper.getConfig()?.isShowAd ?: true

    private fun requestData(callback: ((List<T>?, Boolean) -> Unit)) {
        if (null != cid) {
            BmobRepository.querySylarioList(pageIndex, cid, object : BmobCallback<List<Doutu>> {
                override fun onSuccess(r: List<Doutu>?) {
                    val page = ItemResultList<Data, T>()
                    val list = ArrayList<SylarioItemWrapper>()
                    // A null result leaves the list empty, so the rebuild is skipped and an empty
                    // page is reported.
                    r?.forEach {
                        val wrapper = SylarioItemWrapper()
                                .withData(it) as SylarioItemWrapper
                        list.add(wrapper)
                    }
                    (list.takeIf { it.isNotEmpty() })?.let {
                        // This cast is unchecked, so T must be SylarioItemWrapper whenever cid is
                        // set.
                        page.list.addAll(AdStrategyHelper.rebuildSylarioExpressAdList(it) as List<T>)
                    }
                    // unless the view handles the page itself, report it; fewer than 18 items means no more data
                    true.takeIf { view?.handleData(page, pageIndex) == true } ?: callback.invoke(page.list, page.list.size < 18)
                }

                override fun onFailure(e: BmobException?) {
                    // A failed query passes no list and marks the end of data.
                    callback.invoke(null, true)
                }
            })
        } else {
            BmobRepository.querySylarioCategoryList(pageIndex, object : BmobCallback<List<DoutuCategory>> {
                override fun onSuccess(r: List<DoutuCategory>?) {
                    val page = ItemResultList<Data, T>()
                    val list = ArrayList<SylarioCategoryWrapper>()
                    r?.forEach {
                        list.add(SylarioCategoryWrapper().withData(it) as SylarioCategoryWrapper)
                    }
                    (list.takeIf { it.isNotEmpty() })?.let {
                        // This cast is unchecked, so T must be SylarioCategoryWrapper whenever cid
                        // is null.
                        page.list.addAll(AdStrategyHelper.rebuildSylarioCategoryExpressAdList(it) as List<T>)
                    }
                    // The callback runs unless the view returns true; the size is taken after
                    // AdStrategyHelper's rebuild, so 18 entries means more may follow.
                    true.takeIf {
                        view?.handleData(page, pageIndex) == true
                    } ?: callback.invoke(page.list, page.list.size < 18)
                }

                override fun onFailure(e: BmobException?) {
                    callback.invoke(null, true)
                }
            })
        }
    }

    override fun loadMoreData(callback: ((List<T>?, Boolean) -> Unit)) {
        // Advancing before the request means the first load after a refresh asks for page 2.
        pageIndex++
        requestData(callback)
    }

    override fun refreshData(callback: (List<T>?, Boolean) -> Unit) {
        pageIndex = 1
        requestData(callback)
    }
}
