/*
 * Loads picture-set pages from BmobRepository for the list fragment. refreshData resets pageIndex
 * to 1 and loadMoreData increments it before the shared requestData call. Each response becomes
 * one wrapper per set, optionally interleaved with ad placeholders, and is offered to the view
 * before the callback.
 */
package wallpaper.picture.entity

import api.ConfigHelper
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.SetOfPic
import com.data.bmob.table.SetOfPicList
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract

class SetOfPicListPresenter(
    private val view: SmartRefreshContract.View<SetOfPicRespEntity, SetOfPicWrapper>? = null
) : SmartRefreshContract.Presenter<SetOfPicRespEntity, SetOfPicWrapper> {

    private var pageIndex = 1

    // 是否展示广告，默认为 true
    private val showAd: Boolean = ConfigHelper.getConfig()?.isShowAd ?: true

    private fun requestData(callback: (List<SetOfPicWrapper>?, noMore: Boolean) -> Unit) {

        BmobRepository
            .querySetOfPicList(pageIndex, PageConstants.PAGE_SIZE, object : BmobCallback<List<SetOfPicList>> {
                override fun onSuccess(list: List<SetOfPicList>?) {
                    val result = SetOfPicRespEntity()
                    val setsById = mutableMapOf<String, SetOfPicWrapper>()

                    list?.forEach { item: SetOfPicList ->
                        val cid: SetOfPic? = item.cid?.takeIf { setOfPic -> setOfPic.user != null }
                        if (cid != null) {
                            // Rows are grouped by their set's objectId, keeping only rows whose
                            // set has a non-null user; mutableMapOf keeps sets in first-seen
                            // order.
                            setsById.getOrPut(cid.objectId, {
                                SetOfPicWrapper(cid, uploadAt = cid.uploadAt)
                            }).let {
                                it.list.add(item)
                            }
                        }
                    }

                    if (showAd) {
                        setsById.values.forEachIndexed { index, setOfPicWrapper ->
                            result.list.add(setOfPicWrapper)
                            // An ad placeholder (type -1) follows every third set and the last
                            // one; for example, five sets give S S S Ad S S Ad.
                            if (showAd && ((index + 1) % 3 == 0 || index == setsById.values.size - 1)) {
                                result.list.add(SetOfPicWrapper(type = -1))
                            }
                        }
                    } else {
                        result.list.addAll(setsById.values)
                    }

                    // If the view handles the result itself, the callback is skipped.
                    if (view?.handleData(result, pageIndex) == true) return

                    // noMore compares the raw row count before grouping with PAGE_SIZE, so 30 rows
                    // means more may follow and 29 means this is the last page.
                    callback.invoke(result.list, (list?.size ?: 0) < PageConstants.PAGE_SIZE)
                }

                override fun onFailure(e: BmobException?) {
                    // On failure, the callback gets no data and noMore is true, so loading stops.
                    callback.invoke(null, true)
                }
            })
    }

    //此处你是否能了解pageIndex 是1 还是2 还是3.自己去处理你的请求上下文
    override fun loadMoreData(callback: (List<SetOfPicWrapper>?, noMore: Boolean) -> Unit) {
        ++pageIndex
        requestData(callback)
    }

    override fun refreshData(callback: (List<SetOfPicWrapper>?, noMore: Boolean) -> Unit) {
        pageIndex = 1
        requestData(callback)
    }

}
