/*
 * Shows a paged preview of live (video) wallpapers on top of TikTokPlayActivity, where the user
 * can collect, download or set the current video as the wallpaper. start() hands the list to
 * VideoPreviewManager. Each page change then does three things: it refreshes the collect button
 * from CollectDelegate, fetches further pages of 18 from BmobRepository into previewEntity's
 * videoList, and counts views toward a full-screen ad. Download and set-wallpaper both pass an
 * interaction ad check and then a storage permission check. They then reuse a local file named
 * after the URL's last path segment, downloading it first if it is absent.
 */
package com.qz.wallpaper.module.wallpaper.live

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.bmob.v3.exception.BmobException
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import com.data.bmob.table.CollectWallpaper
import com.data.bmob.table.LiveWallpaper
import com.privibex.framework.utils.storage.StorageHelper
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import com.qz.wallpaper.ad.interaction.InteractionAdDelegate
import app.ad.listener.AdEventListener
import app.route.handler.UriRouter
import app.dialog.DialogFactory
import app.player.VideoPreviewManager
import app.wallpaper.WallpaperUtils
import api.ConfigHelper as ConfigManager
import com.qz.wallpaper.module.player.TikTokPlayActivity
import com.qz.wallpaper.module.wallpaper.collect.CollectDelegate
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.privibex.framework.AppOperator
import com.privibex.framework.utils.storage.StorageType
import java.io.File

class LiveWallpaperPreviewActivity : TikTokPlayActivity(), View.OnClickListener {
    /**
     * Created lazily, first by the load() in setupViews. The close button is shown only while an
     * ad is displayed and is hidden again when the ad closes. Ad errors are ignored.
     */
    private val bannerDelegate by lazy {
        WallpaperBannerDelegate(this, findViewById(R.id.live_wallpaper_preview_ad), object : AdEventListener {
            override fun onAdClosed() {
                findViewById<View>(R.id.live_wallpaper_preview_close)?.visibility = View.GONE
            }

            override fun onAdShow(views: List<View>?) {
                findViewById<View>(R.id.live_wallpaper_preview_close)?.visibility = View.VISIBLE
            }

            override fun onError(code: Int, message: String?) {
            }
        })
    }

    /**
     * Lazy, so the release() in onDestroy creates the delegate if neither download nor
     * set-wallpaper was ever tapped.
     */
    private val adDelegate by lazy {
        InteractionAdDelegate(this)
    }

    /**
     * The callback gets a map from video URL to a collected flag and updates the button for the
     * current item only. A URL missing from the map counts as not collected. The 1 here matches
     * the type written on each record in collect().
     */
    private val collectDelegate = CollectDelegate(this, 1) {
        val liveWallpaperEntity = getCurrentItem() ?: return@CollectDelegate
        onCollectStatusChanged(it[liveWallpaperEntity.getVideoUrl()] ?: false)
    }

    companion object {
        /**
         * The list reaches the activity through the VideoPreviewManager singleton, together with
         * current, rather than through intent extras.
         */
        fun start(context: Context, data: ArrayList<LiveWallpaperEntity>, current: String?) {
            VideoPreviewManager.getInstance().buildData(data, current)
            context.startActivity(Intent(context, LiveWallpaperPreviewActivity::class.java))
        }
    }

    private fun loadCollectStatus() {
        collectDelegate.loadCollectStatus()
    }

    /**
     * status comes from onClick: 1 when the collect button is not selected, 0 when it is.
     */
    private fun collect(status: Int) {
        val item = getCurrentItem() ?: return
        collectDelegate.collect(status, CollectWallpaper().also {
            it.name = item.getTitle()
            it.thumb = item.getThumb()
            it.url = item.getVideoUrl()
            it.type = 1
        })
    }

    /**
     * The activity is its own click listener, and onClick tells the four buttons apart by view id.
     */
    override fun registerListener() {
        findViewById<View>(R.id.live_wallpaper_preview_collect).setOnClickListener(this)
        findViewById<View>(R.id.live_wallpaper_preview_wallpaper).setOnClickListener(this)
        findViewById<View>(R.id.live_wallpaper_preview_download).setOnClickListener(this)
        findViewById<View>(R.id.live_wallpaper_preview_close).setOnClickListener(this)
    }

    /**
     * Becomes false after a short page, a null result or a failed query. After that, no further
     * pages are requested for the life of this activity.
     */
    private var hasMore = true

    /**
     * Set while a page query is in flight, so repeated page changes near the end don't start
     * overlapping queries.
     */
    private var isLoadingMore = false
    override fun onPageChanged(position: Int) {
        getCurrentItem()?.let {
            val videoUrl = it.getVideoUrl()
            if (!videoUrl.isNullOrEmpty()) {
                onCollectStatusChanged(collectDelegate.isCollected(videoUrl))
            }
        }

        // Load the next page of 18 items when the user is three items away from the end
        val size = previewEntity?.videoList?.size ?: 0
        // With 18 items loaded, reaching position 15 starts the query. With an empty list, any
        // position does.
        if (position >= size - 3 && hasMore && !isLoadingMore) {
            isLoadingMore = true
            loadCollectStatus()
            // The page number is 1-based and derived from the loaded count. For example, 36 items
            // give page 3, 2 items (a short page) page 2, and an empty list gives page 1.
            BmobRepository.queryLiveWallpaper(((size + 17) / 18).coerceAtLeast(0) + 1, 18, object : BmobCallback<List<LiveWallpaper>> {
                override fun onSuccess(result: List<LiveWallpaper>?) {
                    if (result != null) {
                        for (wallpaper in result) {
                            previewEntity?.videoList?.add(LiveWallpaperEntity().withWallpaper(wallpaper))
                        }
                        // A full page of 18 means more may follow; anything shorter ends paging.
                        hasMore = result.size >= 18
                    } else {
                        hasMore = false
                    }
                    isLoadingMore = false
                }

                override fun onFailure(e: BmobException?) {
                    hasMore = false
                    isLoadingMore = false
                }
            })
        }

        // previewCount counts page changes. Example with the defaults (interval 6, onlyOnce 1):
        // the sixth change makes it 6, so the route opens and it becomes -1. It is then never
        // incremented, and -1 % 6 is -1, so no second ad appears. If onlyOnce is anything other
        // than 1, it resets to 0 and the ad repeats every sixth change.
        if (showAd) {
            // -1 stops counting once the full-screen ad is only meant to be shown a single time
            if (previewCount != -1) {
                previewCount++
            }
            if (previewCount != 0) {
                if (previewCount % (fullScreenStrategy?.displayInterval ?: 6) == 0) {
                    previewCount = if ((fullScreenStrategy?.onlyOnce ?: 1) == 1) -1 else 0
                    UriRouter.route("/game/reward?appkey=YOUR_APP_KEY&slotId=YOUR_SLOT_ID&adType=11")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI receives every result after the superclass, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_wallpaper_preview_collect -> {
                // The button's selected state mirrors the flag set by onCollectStatusChanged, so
                // tapping toggles between collecting and uncollecting.
                collect(if (!findViewById<TextView>(R.id.live_wallpaper_preview_collect).isSelected) {
                    1
                } else 0)
            }

            R.id.live_wallpaper_preview_wallpaper -> {
                // The action runs only inside the checkInteractionAd callback. An item without a
                // video URL does nothing.
                adDelegate.checkInteractionAd("设置壁纸", "关闭广告后立即设为壁纸~") {
                    val videoUrl = getCurrentItem()?.getVideoUrl()
                    if (videoUrl.isNullOrEmpty()) {
                        return@checkInteractionAd
                    }
                    checkStoragePermission {
                        val file = getSavePath(videoUrl)
                        // An existing file at the save path is used as is. Otherwise the video is
                        // downloaded and the wallpaper is set from the downloaded path.
                        if (file.exists()) {
                            WallpaperUtils.setVideoWallpaper(this, file.absolutePath)
                        } else {
                            downloadLiveWallpaper(videoUrl) {
                                WallpaperUtils.setVideoWallpaper(this, it)
                            }
                        }
                    }
                }
            }

            R.id.live_wallpaper_preview_download -> {
                adDelegate.checkInteractionAd("下载", "关闭广告后立即保存到本地~") {
                    val videoUrl = getCurrentItem()?.getVideoUrl()
                    if (videoUrl.isNullOrEmpty()) {
                        return@checkInteractionAd
                    }
                    checkStoragePermission {
                        val file = getSavePath(videoUrl)
                        // An existing file only produces a toast, and no second download starts.
                        if (file.exists()) {
                            ToastUtils.showShort("已下载")
                        } else {
                            downloadLiveWallpaper(videoUrl) {
                                ToastUtils.showShort("下载完成")
                            }
                        }
                    }
                }
            }

            R.id.live_wallpaper_preview_close -> {
                // The close button opens the banner delegate's reward dialog rather than removing
                // the ad directly.
                bannerDelegate.showRewardDialog()
            }
        }
    }

    /**
     * Both ad delegates are released before the superclass tears the activity down.
     */
    override fun onDestroy() {
        bannerDelegate.release()
        adDelegate.release()
        super.onDestroy()
    }

    /**
     * Read once at construction. A null strategy falls back to interval 6 and onlyOnce 1 in
     * onPageChanged, and a missing config turns the full-screen ad off.
     */
    private val fullScreenStrategy = ConfigManager.getConfig()?.adConfig?.fullScreenStrategy

    private val showAd = ConfigManager.getConfig()?.isShowAd ?: false

    /**
     * Starts at 0, counts up to the interval, then is set to 0 or -1 by onPageChanged.
     */
    private var previewCount = 0
    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_live_wallpaper_preview
    }

    override fun setupViews() {
        super.setupViews()
        bannerDelegate.load()
        loadCollectStatus()
    }

    /**
     * The selected state set here also decides what the next tap in onClick sends.
     */
    private fun onCollectStatusChanged(collected: Boolean) {
        val item = findViewById<TextView>(R.id.live_wallpaper_preview_collect)
        item.isSelected = collected
    }

    /**
     * block gets the absolute path only after a completed download. If the file already exists,
     * only a tip is shown and block is not called, which is why callers check existence first.
     */
    private fun downloadLiveWallpaper(url: String, block: (path: String) -> Unit) {
        // Uses the same last-segment name as getSavePath, so the task writes exactly the file that
        // later existence checks find. For example, a URL ending in /abc.mp4 is saved as abc.mp4
        // in that file's parent directory.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        val file = getSavePath(url)

        if (file.exists()) {
            showSucceededTip("已下载!") {}
        } else {
            showLoadingTipDialog()
            // DownloadTask.execute downloads synchronously, so it is started on a separate thread
            // through AppOperator.runOnThread.
            AppOperator.runOnThread(object : Runnable {
                override fun run() {
                    DownloadTask.Builder(url, file.parentFile)
                        .setFilename(fileName).build()
                        .execute(object : DownloadListener2() {
                            override fun taskStart(task: DownloadTask) {

                            }

                            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                                dismissLoadingTipDialog()
                                // Any end cause other than COMPLETED, such as an error or a
                                // cancel, shows the failure tip and leaves block uncalled.
                                if (cause === EndCause.COMPLETED) {
                                    block.invoke(file.absolutePath)
                                } else {
                                    showFailedTip()
                                }
                            }
                        })
                }
            })
        }
    }

    /**
     * The name is everything after the last slash, or the whole URL if it has none. The same URL
     * always maps to the same file, so the existence checks act as a download cache.
     */
    private fun getSavePath(url: String): File {
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        return File(StorageHelper.getPath(fileName, StorageType.TYPE_VIDEO))
    }

    /**
     * If permission is already granted, block runs at once. Otherwise a dialog explains the need,
     * and its action requests WRITE_EXTERNAL_STORAGE. block runs only when the request is granted;
     * a denial ends silently.
     */
    private fun checkStoragePermission(block: () -> Unit) {
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogFactory.showTitledMessageDialog(this, "应用权限提示",
                "下载、设置动态壁纸需要存储权限", listener = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    RxPermissions(this@LiveWallpaperPreviewActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .`as`(bindLifecycle())
                        .subscribe { granted ->
                            if (granted) {
                                block.invoke()
                            }
                        }
                }
            })
        } else {
            block.invoke()
        }
    }

}
