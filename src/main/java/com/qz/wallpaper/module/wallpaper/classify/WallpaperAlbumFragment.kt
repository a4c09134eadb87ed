/*
 * Shows a list of wallpaper albums handed in through the fragment arguments, and opens an album's
 * wallpaper list when a row is tapped. createArguments packs the album list and an optional
 * request path into a Bundle. onLazyLoad reads the list back under the same key and gives it to
 * the adapter built by createAdapter. Each row shows the album's title, description and cover. Its
 * click builds WallPaperListParams from the stored path and the album id, then starts
 * WallPaperListFragment inside FragmentHolderActivity.
 */
package com.qz.wallpaper.module.wallpaper.classify

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.common.PageRefreshFragment
import com.qz.wallpaper.module.wallpaper.WallPaperListFragment
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.qz.wallpaper.module.wallpaper.entity.WallPaperAlbum
import com.qz.wallpaper.module.wallpaper.entity.WallPaperAlbumRespEntity
import app.imageloader.ImageLoaderManager
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions

class WallpaperAlbumFragment : PageRefreshFragment<WallPaperAlbumRespEntity, WallPaperAlbum>() {

    companion object {
        const val ARG_URL = "extra_url"

        /**
         * Both values may be null. The list is stored under a key string that onLazyLoad must read
         * with the same spelling, and a null url makes the row click fall back to the default list
         * path.
         */
        fun createArguments(
            albumList: ArrayList<WallPaperAlbum>?,
            url: String?
        ): Bundle {
            return Bundle().apply {
                putParcelableArrayList("extra_sub_classify_album", albumList)
                putString(ARG_URL, url)
            }
        }
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        // Nothing loads if the adapter does not exist yet. Rows come only from the arguments, so a
        // fragment built without createArguments gets a null list.
        adapter?.let {
            val sub =
                arguments?.getParcelableArrayList<WallPaperAlbum>("extra_sub_classify_album")
            it.setNewData(sub)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<WallPaperAlbum, BaseViewHolder> {
        return object :
            BaseQuickAdapter<WallPaperAlbum, BaseViewHolder>(R.layout.item_wallpaper_album) {
            override fun convert(helper: BaseViewHolder, item: WallPaperAlbum) {
                helper.apply {
                    setText(android.R.id.text1, item.title)
                    setText(android.R.id.text2, item.desc)


                    ImageLoaderManager.display(getView(android.R.id.icon), item.cover)

                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The path is read from the arguments on each click, not when the row
                            // is bound, and the default getlistbyclass path is used when ARG_URL
                            // is absent. The tapped album's id is sent as class_two_id and its
                            // title is passed along.
                            FragmentHolderActivity.startFragment(
                                v.context, WallPaperListFragment::class.java,
                                WallPaperListFragment.createArguments(
                                    WallPaperListParams(
                                        arguments?.getString(ARG_URL)
                                            ?: "wallpaper/default/getlistbyclass",
                                        3,
                                        hashMapOf(
                                            //对应专辑分类的id
                                            "class_two_id" to item.id.toString(),
                                            "fileType" to "downs"
                                        ),
                                        item.title,
                                        false
                                    )
                                )
                            )
                        }
                    })
                }
            }
        }
    }

    override fun createRequestParams(): RequestApi<WallPaperAlbumRespEntity> {
        // Only the response wrapper class is configured here.
        return RequestApi<WallPaperAlbumRespEntity>()
            .withWrapperClass(WallPaperAlbumRespEntity::class.java)
    }

    override fun recyclerViewOptions(): SmartRefreshRcvOptions {
        return super.recyclerViewOptions()
            .withEnabled(false)
    }

    override fun smartRefreshOptions(): SmartRefreshOptions {
        return super.smartRefreshOptions()
            .withEnableNoMoreTip(true)
            .withEnableLoadMore(true)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Creates the map on first use. On a miss it searches the fragment's view and stores the
     * result even when that is null, so an id that is not found is searched again on later calls.
     * With no view, it returns null and caches nothing.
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
        // Emptied once the view is gone, so references into the old hierarchy are not handed out
        // after a new view is created.
        clearViewCache()
    }
}
