/*
 * A vertical, swipeable video player: a ViewPager2 pages through entries held by
 * VideoPreviewManager, and one TikTokIjkVideoView is moved into whichever page becomes current.
 * The companion start stores the list and the chosen URL before launching, and setupViews reads
 * them back through previewEntity, finds the starting index in an Observable, fills the adapter,
 * then plays or jumps to that page. The page callback reports scroll direction and idle or
 * scrolling state to PreloadManager, while the adapter adds preload tasks as items bind and
 * removes them as they detach. Lifecycle callbacks pause, resume and release the shared player and
 * the preloader.
 */
package com.qz.wallpaper.module.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import cache.file.RxSchedulers
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.qz.wallpaper.R
import com.qz.wallpaper.module.player.controller.TikTokController
import com.qz.wallpaper.module.player.entity.TikTokEntity
import com.qz.wallpaper.module.player.preload.PreloadManager
import com.qz.wallpaper.module.player.render.TikTokRenderViewFactory
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity
import com.privibex.framework.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import android.widget.ProgressBar
import java.util.ArrayList
import app.player.VideoPreviewManager

open class TikTokPlayActivity : BaseActivity(), VideoView.OnStateChangeListener {
    /**
     * Each access calls findViewById again; the view is not cached.
     */
    private val tikTok_viewpager: ViewPager2 get() = findViewById(R.id.tikTok_viewpager)
    private val tikTok_loading: ProgressBar get() = findViewById(R.id.tikTok_loading)

    companion object {
        fun start(context: Context, data: ArrayList<LiveWallpaperEntity>, videoUrl: String?) {
            // The data must be stored before startActivity, because previewEntity is read from the
            // manager when the activity instance is constructed.
            VideoPreviewManager.getInstance().buildData(data, videoUrl)
            val intent = Intent(context, TikTokPlayActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The single player shared by all pages, created in initVideoView and re-parented into the
     * current page by playVideoAt.
     */
    private var videoView: TikTokIjkVideoView? = null

    private lateinit var controller: TikTokController

    /**
     * Index of the page that last received the player; it changes only inside playVideoAt once a
     * matching holder is found.
     */
    private var curPosition = 0

    private lateinit var recyclerView: RecyclerView

    //获取预览视频
    protected val previewEntity: VideoPreviewEntity? = VideoPreviewManager.getInstance().previewEntity

    private val preloadManager by lazy {
        PreloadManager.create(this)
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
       return R.layout.activity_tiktok_play
    }

    override fun setupViews() {
        super.setupViews()
        // ViewPager2's first child is its internal RecyclerView, whose attached children
        // playVideoAt scans to find a page's holder.
        recyclerView = tikTok_viewpager.getChildAt(0) as RecyclerView
        initViewPager()
        initVideoView()
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            var position = 0
            //判断比较是否是同一个
            previewEntity?.run {
                videoList?.let { list ->
                    position = -1
                    for (i in list.indices) {
                        val item = list[i]
                        if (item.getVideoUrl() == currentVideoUrl) {
                            position = i
                            break
                        }
                    }
                }
            }
            emitter.onNext(position)
        }).compose(RxSchedulers.applySchedulers())
            .`as`(bindLifecycle())
            .subscribe(Consumer { it ->
                //第一次进来的时候，由于没有默认选中，position是-1导致预加载会失效，此种方式在视频第一次进入不会导致预加载失效
                val position = java.lang.Math.max(it, 0)
                // If the list cannot be cast to a List of TikTokEntity, the adapter gets an empty
                // list.
                tikTokAdapter.setNewData(previewEntity?.videoList as? List<TikTokEntity> ?: arrayListOf())
                //第一个且刚好是第一个可以能不会回调onPageSelected，主动播放
                tikTok_viewpager.post {
                    if (position == 0) {
                        playVideoAt(0)
                    } else {
                        // Jumping without animation fires onPageSelected, which plays the page
                        // after its 200 ms delay.
                        tikTok_viewpager.setCurrentItem(position, false)
                    }
                }
            })
    }

    private fun initVideoView() {
        videoView = TikTokIjkVideoView(this).apply {
            setLooping(true)
            //适配不同的视频
            setRenderViewFactory(TikTokRenderViewFactory.create())
            setOnStateChangeListener(this@TikTokPlayActivity)
        }
        controller = TikTokController(this)
        videoView?.setVideoController(controller)
    }

    private fun initViewPager() {
        // Three pages on each side stay bound, so their convert calls add preload tasks ahead of
        // the swipe.
        tikTok_viewpager.offscreenPageLimit = 3
        tikTok_viewpager.overScrollMode = View.OVER_SCROLL_NEVER
        tikTok_viewpager.adapter = tikTokAdapter
        tikTok_viewpager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        private var startPosition = 0
        // True while the page being scrolled is below the page where the drag started, meaning the
        // user moves to an earlier item.
        private var scrollingBack = false

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)

            if (state == ViewPager2.SCROLL_STATE_DRAGGING){
                startPosition = tikTok_viewpager.currentItem
            }
            if(state == ViewPager2.SCROLL_STATE_IDLE){
                // curPosition still names the previously playing page here, since playVideoAt
                // updates it only after the delayed post.
                preloadManager.onScrollIdle(curPosition, scrollingBack)
            }else{
                preloadManager.onScrolling(curPosition, scrollingBack)
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            scrollingBack = position < startPosition
        }

        override fun onPageSelected(position: Int) {
            // Subclasses are notified on every selection, including one that matches the page
            // already playing.
            onPageChanged(position)
            super.onPageSelected(position)
            if (position == curPosition) return
            // playVideoAt rechecks isFinishing, because the activity may be closing by the time
            // this delayed action runs.
            tikTok_viewpager.postDelayed({
                playVideoAt(position)
            },200)
        }
    }

    private val tikTokAdapter = object : BaseQuickAdapter<TikTokEntity, BaseViewHolder>(R.layout.item_tiktok){
            override fun convert(helper: BaseViewHolder, item: TikTokEntity) {
                val position = helper.adapterPosition
                val itemView = helper.itemView
                // Binding a page queues its URL for preloading under its adapter position.
                PreloadManager.create(itemView.context).addPreloadTask(item.getVideoUrl(), position)
                Glide.with(itemView.context)
                    .load(item.getCoverImgUrl())
                    .placeholder(android.R.color.white)
                    .into(itemView.findViewById<ImageView>(R.id.iv_thumb))

                // playVideoAt casts each child's tag back to this holder, so every bound item view
                // must carry it.
                itemView.tag = helper
            }

            override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
                super.onViewDetachedFromWindow(holder)
                // A detached holder may have no valid adapter position, in which case getItem
                // yields null and no task is removed.
                val item = getItem(holder.adapterPosition)
                item?.run {
                    PreloadManager.create(mContext).removePreloadTask(item.getVideoUrl())
                }
            }

            /**
             * 将VideoView添加到ViewHolder的容器中
             */
            fun attachVideoView(viewHolder: BaseViewHolder,videoView : TikTokIjkVideoView){
                controller.addControlComponent(viewHolder.getView<View>(R.id.tiktok_View) as IControlComponent, true)
                val container = viewHolder.getView<FrameLayout>(R.id.container)
                // Inserting at index 0 places the video beneath the page's other views in drawing
                // order.
                container.addView(videoView, 0)
            }
        }

    protected fun getCurrentItem() : LiveWallpaperEntity?{
        val curPosition = tikTok_viewpager.currentItem
        var item: LiveWallpaperEntity? = null
        // An out-of-range index throws inside the try and is swallowed, so the method returns null
        // instead.
        if (curPosition != -1) {
            try {
                item = previewEntity?.videoList?.get(curPosition)
            } catch (e: Exception) {
            }
        }
        return item
    }

    /**
     * Empty hook for subclasses, called from onPageSelected.
     */
    open fun onPageChanged(position: Int){
    }

    /**
     * 开始播放
     *
     * @param position 要播放视频的position
     */
    private fun playVideoAt(position: Int) {
        if (isFinishing) return

        // If the target page is not currently attached, no holder matches, nothing plays and
        // curPosition is left unchanged.
        for (index in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(index)

            val holder = child.tag as BaseViewHolder
            if (holder.adapterPosition == position) {

                val vv = videoView
                vv?.run {
                    //1、移除videoview
                    vv.release()
                    val parent = vv.parent
                    (parent as? ViewGroup)?.removeView(vv)

                    val playTag = previewEntity!!.videoList[position]
                    //2、设置数据
                    vv.setUrl(preloadManager.getPlayUrl(playTag.getVideoUrl()))
                    //3、将videoview添加到viewHolder中播放
                    tikTokAdapter.attachVideoView(holder, vv)
                    vv.start()
                }
                // Set even when videoView is null, so later selections of this page are skipped.
                curPosition = position

                break
            }
        }
    }

    override fun doOnBackPressed() {
        // The player gets the back press first; the activity handles it only when the player
        // returns false.
        if (videoView != null && !videoView!!.onBackPressed()) {
            super.doOnBackPressed()
        }
    }

    override fun translucentFull() = true

    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
        // The preloader is released after the player.
        preloadManager.release()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {
        // The spinner shows only while preparing or buffering; every other state hides it.
        if (playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING) {
            tikTok_loading.visibility = View.VISIBLE
        } else {
            tikTok_loading.visibility = View.GONE
        }
    }
}
