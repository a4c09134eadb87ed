/*
 * Shows collected wallpapers in a three-column grid and opens a preview when a thumbnail is
 * tapped. The collect type passed to newInstance is stored in the arguments and read in two
 * places: createPresenter, which builds the CollectWallpaperPresenter that loads pages, and the
 * click handler, which picks the preview screen. Type 0 opens CollectPreviewActivity with every
 * loaded item. Any other type turns items that have a url into live wallpaper entries for
 * LiveWallpaperPreviewActivity.
 */
package com.qz.wallpaper.module.wallpaper.collect

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.data.bmob.table.CollectWallpaper
import com.data.bmob.table.LiveWallpaper
import com.qz.wallpaper.R
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.common.PageRefreshFragment
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperPreviewActivity
import app.imageloader.ImageLoaderManager
import com.privibex.framework.imageloader.ImageLoaderOptions
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions
import app.wallpaper.collect.CollectWallpaperPresenter
import app.wallpaper.collect.CollectWallpaperList as CollectWallpaperRespEntity

class CollectListFragment : PageRefreshFragment<CollectWallpaperRespEntity, CollectWallpaper>() {

  companion object {
    const val ARG_COLLECT_TYPE = "extra_collect_type"

    fun newInstance(collectType: Int): CollectListFragment {
      val fragment = CollectListFragment()
      val bundle = Bundle()
      bundle.putInt(ARG_COLLECT_TYPE, collectType)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun createAdapter(): BaseQuickAdapter<CollectWallpaper, BaseViewHolder> {
    return object :
      BaseQuickAdapter<CollectWallpaper, BaseViewHolder>(R.layout.item_index_wallpaper) {
      override fun convert(helper: BaseViewHolder, item: CollectWallpaper) {
        helper.apply {
          val imageView = getView<ImageView>(android.R.id.icon)
          ImageLoaderManager.load(
            ImageLoaderOptions.Builder(imageView, item.getThumb())
              .setCrossFade(true)
              .build()
          )

          // The listener is set on the thumbnail view, not on the whole row.
          imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
              //开始查看预览
              if (arguments?.getInt(ARG_COLLECT_TYPE) == 0) {
                CollectPreviewActivity.start(
                  v.context,
                  CollectPreviewParams(
                    url = item.getUrl().orEmpty()
                  ).apply {
                    wallpapers.addAll(data)
                  })
              } else {
                // Items with a null or empty url are dropped. For example, with three loaded items
                // where one has no url, the preview gets two entries. If none remain, nothing is
                // started.
                val liveWallpapers = data.filter {
                  !TextUtils.isEmpty(it.url)
                }.toList()

                if(liveWallpapers.isNotEmpty()){
                  val wrapper = arrayListOf<LiveWallpaperEntity>()
                  liveWallpapers.forEach {
                    // Each kept item's name, thumb and url are copied into a new LiveWallpaper,
                    // wrapped in a LiveWallpaperEntity.
                    wrapper.add(LiveWallpaperEntity().withWallpaper(LiveWallpaper().apply {
                      setName(it.name)
                      setThumb(it.thumb)
                      setUrl(it.url)
                    }))
                  }
                  LiveWallpaperPreviewActivity.start(
                    v.context,
                    wrapper,
                    item.url)
                }
              }
            }
          })
        }
      }
    }
  }

  override fun createPresenter(): SmartRefreshContract.Presenter<CollectWallpaperRespEntity, CollectWallpaper> {
    // Loading is handed to this presenter, so the RequestApi below carries no settings. A missing
    // arguments Bundle gives type 0.
    return CollectWallpaperPresenter(this, arguments?.getInt(ARG_COLLECT_TYPE) ?: 0)
  }

  override fun createRequestParams(): RequestApi<CollectWallpaperRespEntity> {
    return RequestApi()
  }

  override fun recyclerViewOptions(): SmartRefreshRcvOptions {
    // Builds new options instead of extending the base ones: three columns with grid dividers.
    return SmartRefreshRcvOptions(GridLayoutManager(context, 3))
      .withItemDecoration(GridDividerItemDecoration())
  }

  private var viewCache: HashMap<Int, View?>? = null

  override fun clearViewCache() {
    viewCache?.clear()
  }

  /**
   * Lazily creates the map. It caches lookups in the fragment's view, including null results,
   * which are searched again on the next call. It returns null while there is no view.
   */
  override fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var cachedView = viewCache!![id]
    if (cachedView == null) {
      val view = view ?: return null
      cachedView = view.findViewById(id)
      viewCache!![id] = cachedView
    }
    return cachedView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Emptied after the view is destroyed so stale views from the old hierarchy are not reused.
    clearViewCache()
  }
}
