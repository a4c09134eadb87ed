/*
 * Builds a home page from four vlayout section adapters (banner, category, tools, wallpaper) that
 * share one VirtualLayoutManager inside a single RecyclerView. On lazy load it first shows the
 * cached response, then asks the network for page 1. A pull-to-refresh resets pageIndex to 1, and
 * a load-more from either the refresh layout or the wallpaper adapter raises it by one. A page-1
 * result replaces every section and is written to the cache, while later pages only append
 * wallpapers. pageIndex is shared by the request, result and failure handlers, and refreshLayout
 * must be set in setupViews before any response is handled.
 */
package com.qz.wallpaper.module.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.http.cache.CacheManager
import app.http.callback.JsonCallback
import cache.file.FilePathResolver
import cache.file.RxSchedulers
import api.ConfigHelper
import api.ParamsRequest
import app.route.handler.UriRouter
import app.dialog.DialogFactory
import app.index.IndexConstants
import app.wallpaper.WallpaperUtils
import wallpaper.classify.WallpaperList
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.extend.LayoutManagerCanScrollListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qz.wallpaper.MainActivity
import com.qz.wallpaper.R
import com.qz.wallpaper.common.AdStrategyHelper
import com.qz.wallpaper.module.sylario.SylarioIndexFragment
import com.qz.wallpaper.module.index.entity.TabItem
import ui.adapter.IndexBannerAdapter
import com.qz.wallpaper.module.index.vlayout.IndexCategoryAdapter
import com.qz.wallpaper.module.index.vlayout.IndexToolsAdapter
import com.qz.wallpaper.module.index.vlayout.IndexWallpaperAdapter
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import java.io.File
import java.util.ArrayList
import java.util.LinkedList

class IndexFragment : BaseFragment() {
    /**
     * Both getters look the view up again through requireView on every access, so they work only
     * while the fragment has a view.
     */
    private val home_refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.home_refresh_layout)
    private val home_header_rcv: RecyclerView get() = requireView().findViewById(R.id.home_header_rcv)


  companion object {
    fun newInstance() = IndexFragment()
  }

  // Taken from each new view in setupViews.
  private lateinit var refreshLayout: SmartRefreshLayout

  /**
   * The section adapters are created with the fragment, not with its view, so their data survives
   * a view being destroyed and rebuilt.
   */
  private val bannerAdapter = IndexBannerAdapter()
  private val categoryAdapter = IndexCategoryAdapter()
  private val toolsAdapter = IndexToolsAdapter()

  /**
   * Created once per fragment and reused by every view; the listener allows vertical scrolling
   * only.
   */
  private val lm by lazy {
    val vl = VirtualLayoutManager(requireContext())
    vl.setLayoutManagerCanScrollListener(object : LayoutManagerCanScrollListener {
      override fun canScrollVertically() = true

      override fun canScrollHorizontally() = false
    })
    vl
  }

  /**
   * Each entry's action runs its lambda, which captures this fragment's context and activity; a
   * fresh list is built for every result and for cached data.
   */
  private fun buildCategories() = mutableListOf<IndexCategoryEntity>().apply {
      add(IndexCategoryEntity("专题", null, null, R.mipmap.ic_index_zhuanti, {
        UriRouter.route("/wallpaper/special")
        MobclickAgent.onEvent(context, "index_subject")
      }))
      add(IndexCategoryEntity("透明主题", null, null, R.mipmap.ic_index_trans_theme, {
        MobclickAgent.onEvent(context, "index_transparent_theme")
        UriRouter.route("/wallpaper/transparent_theme")
      }))
      add(IndexCategoryEntity("自动更换", null, null, R.mipmap.ic_index_auto_change, {
        MobclickAgent.onEvent(context, "index_timer_wallpaper")
        UriRouter.route("/wallpaper/timer_setting")
      }))
      // When the host is not a MainActivity, the safe cast yields null and the tap only logs the
      // event.
      add(IndexCategoryEntity("图片工具", null, null, R.mipmap.ic_index_novel, {
        MobclickAgent.onEvent(context, "index_tools")
        (activity as? MainActivity)?.switchTab(TabItem.UserCenter.ordinal)
      }))
      add(IndexCategoryEntity("斗图", null, null, R.mipmap.ic_index_comic, {
        MobclickAgent.onEvent(context, "index_sylario")
        FragmentHolderActivity.launch(context, SylarioIndexFragment::class.java)
      }))
      // 设置视频壁纸入口
      add(IndexCategoryEntity("视频壁纸", null, null, R.mipmap.ic_index_video_wallpaper, {
        // 弹窗介绍
        handleVideoWallpaper()
      }))
    }

  // 显示视频壁纸设置弹窗
  private fun handleVideoWallpaper() {
    // Only the dialog's confirm action opens the picker, and the picked video returns through
    // onActivityResult under REQUEST_CODE_PICK_VIDEO.
    DialogFactory.showTitledMessageDialog(requireContext(), "视频壁纸", "选择一个本地视频文件作为壁纸，建议选择竖屏方向的视频以便更好的适配。视频大小不建议超过50M。", "确定", object : QMUIDialogAction.ActionListener {
      override fun onClick(dialog: QMUIDialog, which: Int) {
        // 打开系统文件浏览器选择本地视频文件
        MobclickAgent.onEvent(context, "video_wallpaper")
        startActivityForResult(Intent().also {
          it.type = "video/*"
          it.action = Intent.ACTION_GET_CONTENT
        }, IndexConstants.REQUEST_CODE_PICK_VIDEO)
        dialog.dismiss()
      }
    })
  }

  override fun getLayoutId() = R.layout.fragment_index


  /**
   * Lazy because it needs a context. Its load-more callback goes through requestLoadMore, the same
   * path the refresh layout's load-more uses.
   */
  private val wallpaperAdapter by lazy {
    val context = requireContext()
    IndexWallpaperAdapter(context, lm, WallPaperListParams("wallpaper/default/getverticallist", 0, hashMapOf("type" to "recommend"))).apply {
      setPreloadNumber(3)
      setLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
          requestLoadMore()
        }
      })
    }
  }

  /**
   * Page 1 means a refresh: the handlers use it to choose between replacing all sections and
   * appending wallpapers.
   */
  private var pageIndex = 1

  private fun requestData() {
    // Each request asks for 18 items of the recommend list at the current page. Only a non-null
    // result reaches handleResult; a null one or an error reaches handleFailure.
    ParamsRequest<WallpaperList>("wallpaper/default/getverticallist")
      .addParam("type", "recommend")
      .addParam("curPage", pageIndex.toString())
      .addParam("offsetCount", 18.toString())
      .addParam("type", "recommend")
      .execute(WallpaperList::class.java, object : JsonCallback<WallpaperList>() {
        override fun onResult(code: String?, data: WallpaperList?, message: String?) {
          if (data != null) {
            // Banners come from the config, categories are rebuilt locally, tools are null, and
            // the wallpaper list passes through AdStrategyHelper.rebuildExpressAdList.
            val result = IndexRespEntity(ConfigHelper.getConfig()?.banners, buildCategories(), null, AdStrategyHelper.rebuildExpressAdList(data.list))
            handleResult(result)
          } else {
            handleFailure()
          }
        }

        override fun handleError(e: Throwable, type: String?): Boolean {
          handleFailure()
          return false
        }
      })
  }

  // A failed or empty answer still ends the refresh or load-more; a failed load-more steps the
  // page back, so the next one asks for the same page again.
  private fun handleFailure() {
    if (pageIndex == 1) {
      refreshLayout.finishRefresh()
    } else {
      // For example, if page 3 fails, pageIndex drops to 2, and the next requestLoadMore raises it
      // back to 3.
      pageIndex--
      refreshLayout.finishLoadMore()
      wallpaperAdapter.onLoadMoreCompleted()
    }
  }

  /**
   * The page is raised before the request, so handleFailure must undo this step when the request
   * fails.
   */
  private fun requestLoadMore() {
    pageIndex++
    requestData()
  }

  private fun requestRefresh() {
    pageIndex = 1
    requestData()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results that are not RESULT_OK, or that carry another request code, are ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == IndexConstants.REQUEST_CODE_PICK_VIDEO) {
        // The picked URI is resolved to a file path. The wallpaper is set only when that path is
        // non-empty and the file exists; a cancelled pick, or a URI with no file behind it, falls
        // through to ToastUtils.showShort.
        val path = FilePathResolver.getPath(requireContext(), data?.data)
        if (!TextUtils.isEmpty(path) && File(path).exists()) {
          MobclickAgent.onEvent(context, "video_wallpaper_set_completed")
          WallpaperUtils.setVideoWallpaper(requireContext(), path)
        } else {
          ToastUtils.showShort("未知错误,找不到文件")
        }
      }
    }
  }

  /**
   * The banner adapter is told of visibility and pause or resume changes, so it can react when the
   * page is not shown.
   */
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    bannerAdapter.onHiddenChanged(hidden)
  }

  override fun onPause() {
    super.onPause()
    bannerAdapter.onPause()
  }

  override fun onResume() {
    super.onResume()
    bannerAdapter.onResume()
  }

  private fun handleResult(result: IndexRespEntity) {
    if (pageIndex == 1) {
      // It saves under the simple class name, the same key onLazyLoad reads. The save runs on
      // RxSchedulers' threads and its result is not observed.
      CacheManager.Builder().build().save(IndexRespEntity::class.java.simpleName, result)?.compose(RxSchedulers.applySchedulers())?.subscribe()
      setNewData(result)
      refreshLayout.finishRefresh()
    } else {
      // An empty or null page appends nothing but still ends the load-more below.
      result.wallpapers?.takeIf { it.isNotEmpty() }?.let {
        wallpaperAdapter.addData(it)
      }
      refreshLayout.finishLoadMore()
      wallpaperAdapter.onLoadMoreCompleted()
    }
  }

  private fun setNewData(result: IndexRespEntity) {
    // Null sections become empty lists, so a section missing from the result is cleared instead of
    // keeping old items.
    bannerAdapter.setNewData(result.banners ?: ArrayList())
    categoryAdapter.setNewData(result.categories ?: ArrayList())
    toolsAdapter.setNewData(result.tools ?: ArrayList())
    wallpaperAdapter.setNewData(result.wallpapers ?: ArrayList())
  }

  override fun setupViews() {
    super.setupViews()
    // Refresh resets to page 1; load-more asks for the next page.
    refreshLayout = home_refresh_layout.also {
      it.setOnRefreshListener(object : OnRefreshListener {
        override fun onRefresh(it: RefreshLayout) {
          requestRefresh()
        }
      })

      it.setOnLoadMoreListener(object : OnLoadMoreListener {
        override fun onLoadMore(it: RefreshLayout) {
          requestLoadMore()
        }
      })
    }

    // The adapters' list order is the order of the sections on screen: banner, category, tools,
    // then wallpapers.
    val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    adapters.addAll(listOf(bannerAdapter, categoryAdapter, toolsAdapter, wallpaperAdapter))
    val delegate = DelegateAdapter(lm, true)
    delegate.setAdapters(adapters)

    val view = home_header_rcv
    val pool = RecyclerView.RecycledViewPool().also {
      // Each key is a class's hash code. The pool keeps at most one spare view for each header
      // section and nine for the wallpaper key.
      it.setMaxRecycledViews(IndexBannerAdapter::class.hashCode(), 1)
      it.setMaxRecycledViews(IndexCategoryAdapter::class.hashCode(), 1)
      it.setMaxRecycledViews(IndexToolsAdapter::class.hashCode(), 1)
      it.setMaxRecycledViews(IndexWallpaperAdapter::class.hashCode(), 9)
    }
    view.run {
      // The pool is set before the layout manager and adapter, so the recycler has it from its
      // first layout.
      setRecycledViewPool(pool)
      setHasFixedSize(true)
      layoutManager = lm
      adapter = delegate
    }
  }

  override fun onLazyLoad(savedInstanceState: Bundle?) {

    // Cached data, if any, is shown at once. bindLifecycle ties the subscription to the fragment's
    // lifecycle.
    CacheManager.Builder().build()
      .load<IndexRespEntity>(IndexRespEntity::class.java, IndexRespEntity::class.java.simpleName)
      ?.compose(RxSchedulers.applySchedulers())
      ?.`as`(bindLifecycle<IndexRespEntity>())
      ?.subscribe {
        // The cached categories are swapped for a freshly built list, so their actions belong to
        // this fragment.
        setNewData(it.copy(categories = buildCategories()))
      }

    // The network request starts whether or not a cache entry exists.
    requestData()
  }

  override fun onDestroyView() {
    // lm outlives the view: freed here, so the page's next view can take it.
    home_header_rcv.layoutManager = null
    super.onDestroyView()
  }

}
