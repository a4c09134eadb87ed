/*
 * Shows a paged grid of wallpapers whose URL, extra query values, span count, title and no-more
 * tip come from WallPaperListParams. Params are read from the fragment arguments, or from
 * generateParams when none are set. Loading begins in onLazyLoad. Further pages are requested from
 * the adapter's load-more listener through refreshDelegate rather than a footer. Every refreshed
 * or appended page is passed through AdStrategyHelper.rebuildExpressAdList before it reaches the
 * base class.
 */
package com.qz.wallpaper.module.wallpaper

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.common.AdStrategyHelper
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.common.PageRefreshFragment
import com.qz.wallpaper.module.wallpaper.entity.WallPaperRespEntity
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions

open class WallPaperListFragment : PageRefreshFragment<WallPaperRespEntity, Wallpaper>() {
  /**
   * Lazy, so arguments must be set before first use, as newInstance does; subclasses supply
   * defaults by overriding generateParams.
   */
  protected val params: WallPaperListParams by lazy {
    return@lazy arguments?.getParcelable<WallPaperListParams>(EXTRA_PARAM) ?: generateParams()
  }

  override fun createAdapter(): BaseQuickAdapter<Wallpaper, BaseViewHolder>? {
    return WallpaperAdapter(requireContext(), params)
  }

  override fun createRequestParams(): RequestApi<WallPaperRespEntity> {

    return RequestApi<WallPaperRespEntity>()
      .jsonRequest(params.requestUrl)
      .withWrapperClass(WallPaperRespEntity::class.java)
      .apply {
        // Each entry of extraParams becomes one request parameter on every page request.
        for ((key, value) in params.extraParams) {
          this.addRequestParam(key, value)
        }
      }
  }

  /**
   * Releases the adapter's resources only after the base class has finished its teardown.
   */
  override fun onDestroy() {
    super.onDestroy()
    (adapter as? WallpaperAdapter)?.release()
  }

  override fun recyclerViewOptions(): SmartRefreshRcvOptions {
    return SmartRefreshRcvOptions(
      GridLayoutManager(
        context, params.spanCount
      )
    ).withItemDecoration(GridDividerItemDecoration())
  }

  /**
   * Turning off adapter load-more stops the listener from firing again after the last page.
   */
  override fun noMoreData() {
    super.noMoreData()
    adapter?.apply {
      loadMoreComplete()
      setEnableLoadMore(false)
    }
  }

  protected open fun generateParams(): WallPaperListParams {
    return WallPaperListParams()
  }

  override fun smartRefreshOptions(): SmartRefreshOptions {
    // The footer is disabled because paging is driven by the adapter's load-more listener instead.
    return super.smartRefreshOptions().withEnableNoMoreTip(params.isNoMoreTip).withEnableFooter(false)
  }

  override fun setupViews() {
    super.setupViews()
    params.title?.let {
      titleBar.setTitle(it)
        .setTitleColor(resources.getColor(android.R.color.white))
    }
    // Any exception from binding is swallowed, so the rest of the setup still runs.
    try {
      adapter?.run {
        this.bindToRecyclerView(recyclerView)
      }
    } catch (e: Exception) {

    }
    adapter?.apply {
      // Load-more fires when the list is within three items of its end.
      preLoadNumber = 3
      setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
          refreshDelegate.loadMore(refreshLayout)
        }
      }, recyclerView)
    }
    recyclerView?.apply {
      this.setItemViewCacheSize(9)
      this.isDrawingCacheEnabled = true
    }
  }

  override fun finishLoadMore(data: List<Wallpaper>) {
    // The list handed to the base class is the helper's rebuilt list, not the raw page.
    super.finishLoadMore(AdStrategyHelper.rebuildExpressAdList(data))
    adapter?.apply { loadMoreComplete() }
  }

  override fun finishRefresh(data: List<Wallpaper>) {
    super.finishRefresh(AdStrategyHelper.rebuildExpressAdList(data))
  }

  override fun onLazyLoad(savedInstanceState: Bundle?) {
    // Starts the first page request, then reloads the adapter.
    refresh()
    (adapter as? WallpaperAdapter)?.reload()
  }

  companion object {
    const val EXTRA_PARAM = "extra_param"

    fun createArguments(params: WallPaperListParams): Bundle {
      return Bundle().apply {
        putParcelable(EXTRA_PARAM, params)
      }
    }

    fun newInstance(params: WallPaperListParams): WallPaperListFragment {
      return WallPaperListFragment().apply {
        arguments = createArguments(params)
      }
    }
  }
}
