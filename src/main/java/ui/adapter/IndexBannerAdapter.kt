/*
 * Shows every banner in one vlayout row that holds a horizontal RecyclerView paging one banner at
 * a time. convert builds the inner adapter over the outer data, stores the inner view in pager and
 * starts the auto-advance. next scrolls one page and then reposts itself, so only one pending run
 * may exist at a time. onResume always removes before it posts, which keeps repeated binds,
 * resumes and visibility changes from stacking timers. onPause, or becoming hidden, stops the
 * timer.
 */
package ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.config3.IndexBannerEntity
import app.imageloader.ImageLoaderManager
import app.route.handler.UriRouter
import app.wallpaper.ui.EventReporter
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The home banner: one row paging through the banners, turning every DelayConstants.DELAY_MS while the screen is shown.
 * A tap routes the banner's schema.
 */
class IndexBannerAdapter : BaseDelegateAdapter<IndexBannerEntity>(null, 0, SingleLayoutHelper()) {
    /**
     * The inner pager from the latest bind. It is null before the first bind, and until then the
     * timer calls do nothing.
     */
    private var pager: RecyclerView? = null

    /**
     * Reads the first visible page and scrolls to the next one, wrapping at the end. With 3
     * banners at position 2, (2 + 1) % 3 = 0, which goes back to the first. If no item is visible
     * the position is -1, so the target is 0. With one banner it only reposts, so the timer keeps
     * running without moving.
     */
    private val next = object : Runnable {
        override fun run() {
            val view = pager ?: return
            val position = (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (data.size > 1) view.smoothScrollToPosition((position + 1) % data.size)
            view.postDelayed(this, DelayConstants.DELAY_MS.toLong())
        }
    }

    /**
     * There is one row at most, because the whole list lives inside that row's inner pager. An
     * empty list shows nothing.
     */
    override fun getItemCount() = if (data.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = RecyclerView(parent.context)
        // 160 times the density is 160 dp in pixels, for example 480 px at density 3.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.resources.displayMetrics.density * 160).toInt())
        view.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        // The snap helper stops each fling on a single banner, so the first visible position is
        // the current page.
        PagerSnapHelper().attachToRecyclerView(view)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: IndexBannerEntity?, position: Int) {
        val view = holder.itemView as RecyclerView
        view.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Reads the outer adapter's data on every call instead of keeping its own list.
            override fun getItemCount() = data.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val banner = data[position]
                ImageLoaderManager.display(holder.itemView, banner.picUrl)
                // The listener captures this position's banner, so a holder that is bound again
                // gets a new listener for its new banner.
                holder.itemView.setOnClickListener {
                    EventReporter.reportHomeBanner(it.context, banner.title)
                    UriRouter.route(banner.schema)
                }
            }
        }
        pager = view
        // Starts the timer through onResume, which clears any pending run on this view first, so
        // binding again does not double the rotation.
        onResume()
    }

    /**
     * Hiding stops the rotation. Showing restarts it with a full delay.
     */
    fun onHiddenChanged(hidden: Boolean) = if (hidden) onPause() else onResume()

    fun onPause() {
        pager?.removeCallbacks(next)
    }

    fun onResume() {
        onPause()
        // The first turn comes a full DELAY_MS after resuming, not at once.
        pager?.postDelayed(next, DelayConstants.DELAY_MS.toLong())
    }
}
