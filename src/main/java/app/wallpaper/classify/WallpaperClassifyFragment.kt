/*
 * Shows wallpaper categories in a three-column grid, loaded from one of two endpoints chosen by a
 * portrait flag in the fragment arguments. The arguments come from the Bundle built by
 * newInstance, which also carries an optional title for the title bar. On the first page,
 * handleData drops one category from the result before the base class processes it. Refreshed and
 * loaded-more lists both pass through AdStrategyHelper.rebuildClassifyExpressAdList before
 * reaching the base class. A lazy load starts an automatic refresh and then asks the adapter to
 * preload.
 */
package app.wallpaper.classify

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.paging.ApiRequest
import app.paging.RecyclerConfig
import app.paging.RefreshOptions
import app.wallpaper.ui.BaseRefreshFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.common.AdStrategyHelper
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.module.user.entity.UserManager
import com.qz.wallpaper.module.wallpaper.WallpaperClassifyAdapter
import wallpaper.classify.WallPaperClassify
import wallpaper.classify.WallPaperClassifyList

open class WallpaperClassifyFragment : BaseRefreshFragment<WallPaperClassifyList, WallPaperClassify>() {
    override fun setupViews() {
        super.setupViews()
        // The title bar is retitled and whitened only when a title was supplied; a null title
        // leaves it as the base class set it up.
        arguments?.getString(EXTRA_TITLE)?.let {
            titleBar().setTitle(it)
            titleBar().setBackgroundColorRes(android.R.color.white)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<WallPaperClassify, BaseViewHolder>? =
        WallpaperClassifyAdapter(requireContext(), arguments?.getBoolean(EXTRA_PORTRAIT) ?: false)

    override fun createRequestParams(): ApiRequest<WallPaperClassifyList> {
        // Missing arguments or a missing flag count as landscape, so getClass is requested.
        val api = if (arguments?.getBoolean(EXTRA_PORTRAIT, false) == true) {
            "wallpaper/default/getverticalclass"
        } else {
            "wallpaper/default/getClass"
        }
        return ApiRequest<WallPaperClassifyList>()
                .jsonRequest(api)
                .addRequestParam("classId", CLASS_ID)
                .addRequestParam("type", "1")
                .withWrapperClass(WallPaperClassifyList::class.java)
    }

    override fun recyclerViewOptions(): RecyclerConfig {
        return RecyclerConfig(GridLayoutManager(context, 3))
                .withItemDecoration(GridDividerItemDecoration())
    }

    override fun createConfig(): RefreshOptions {
        return super.createConfig()
                .withEnableNoMoreTip(true)
                .withEnableFooter(false)
    }

    /**
     * Both this method and finishRefresh give the base class the list returned by the ad helper
     * instead of the raw data.
     */
    override fun finishLoadMore(data: List<WallPaperClassify>) {
        super.finishLoadMore(AdStrategyHelper.rebuildClassifyExpressAdList(data))
    }

    override fun finishRefresh(data: List<WallPaperClassify>) {
        super.finishRefresh(AdStrategyHelper.rebuildClassifyExpressAdList(data))
    }

    override fun handleData(resultData: WallPaperClassifyList?, pageIndex: Int): Boolean {
        // Only page 1 is filtered; later pages keep the category if the server returns it.
        if (pageIndex == 1) {
            val data = resultData?.list
            // the "60407" category is dropped for a logged-in user whose level is not above zero
            data?.firstOrNull { it.classId == "60407" }
                    ?.let {
                        val userInfo = UserManager.getInstance().getUserInfo()
                        // With no user info the category stays in the list.
                        if (userInfo != null) {
                            if (userInfo.level <= 0) {
                                // Removing the entry changes resultData.list itself, so
                                // super.handleData gets the filtered list. Only the first matching
                                // entry is removed.
                                data.remove(it)
                            }
                        }
                    }
        }
        return super.handleData(resultData, pageIndex)
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        // The cast skips preloading when the adapter is not a WallpaperClassifyAdapter.
        autoRefresh()
        (adapter as? WallpaperClassifyAdapter)?.preload()
    }

    companion object {
        const val EXTRA_PORTRAIT = "extra_portrait"
        const val EXTRA_TITLE = "extra_title"

        /**
         * Returns only the arguments Bundle, not a fragment, so callers must attach it themselves.
         * A null title is stored and later ignored by setupViews.
         */
        fun newInstance(portrait: Boolean = false, title: String? = null) = Bundle().apply {
            putBoolean(EXTRA_PORTRAIT, portrait)
            putString(EXTRA_TITLE, title)
        }
    }
}
