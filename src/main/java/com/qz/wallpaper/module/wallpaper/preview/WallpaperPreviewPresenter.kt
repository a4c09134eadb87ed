/*
 * Drives a full-screen wallpaper preview pager: it tracks the current photo through the view's
 * index and appends further pages of wallpapers to the shared photoList as the user nears the end.
 * It also sets the wallpaper, saves it locally, applies it as a lock-screen background and toggles
 * favourites. Download actions first go through a storage-permission check, and wallpaper and save
 * actions also through an interstitial ad gate. They then share one downloader that reuses an
 * existing file. The hasMore and isLoadingMore flags keep at most one page request in flight, and
 * previewCount paces full-screen ads across page changes.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import com.blankj.utilcode.util.Utils
import com.lzf.easyfloat.interfaces.OnPermissionResult
import com.lzf.easyfloat.permission.PermissionUtils
import app.http.callback.JsonCallback
import app.http.method.mapping.RequestParams
import com.privibex.framework.utils.storage.StorageHelper
import com.data.bmob.table.CollectWallpaper
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qz.wallpaper.ad.interaction.InteractionAdDelegate
import api.ConfigHelper
import api.ParamsRequest
import app.route.handler.UriRouter
import app.dialog.DialogFactory
import app.config4.DownloadPaths
import app.device.LockSettings
import com.qz.wallpaper.module.lockscreen.LockScreenActivity
import com.qz.wallpaper.module.lockscreen.LockScreenService
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import app.wallpaper.WallpaperUtils
import wallpaper.classify.WallpaperList
import com.qz.wallpaper.module.wallpaper.collect.CollectDelegate
import com.privibex.framework.AppOperator
import com.privibex.framework.utils.storage.StorageType
import java.io.File
import java.util.ArrayList

open class WallpaperPreviewPresenter(
    private val context: Context?,
    private val photoList: ArrayList<PhotoEntity>,
    private val params: WallPaperListParams? = null,
    private val view: PreviewContract.PreviewView
) : PreviewContract.Presenter {

    /**
     * False once a page comes back empty, has no more-flag set or fails; after that, onPageChanged
     * never asks for another page.
     */
    private var hasMore = true
    private var isLoadingMore = false
    /**
     * Counts page views since the last full-screen ad; -1 means no more ads are shown while this
     * presenter lives.
     */
    private var previewCount = 0

    /**
     * Both ad settings are read once, when the presenter is built, so later config changes don't
     * affect it.
     */
    private val fullScreenStrategy =
        ConfigHelper.getConfig()?.adConfig
            ?.fullScreenStrategy
    private val showAd = ConfigHelper.getConfig()?.isShowAd ?: false
    /**
     * Lazy, so the Activity cast only happens on first use; it needs a non-null Activity context
     * by then.
     */
    private val adDelegate by lazy {
        InteractionAdDelegate(context!! as Activity)
    }

    /**
     * The callback gets a url-to-collected map and refreshes the favourite icon only for the photo
     * now on screen, defaulting to not collected.
     */
    private val collectDelegate =
        CollectDelegate(context, 0) { urlCollectStatusMap ->
            getCurrentItem()?.let {
                view.onCollectStatusChanged(urlCollectStatusMap[it.url] ?: false)
            }
        }

    /**
     * Returns null while the view's index is outside the list, e.g. before data is loaded or right
     * after the list changes.
     */
    fun getCurrentItem(): PhotoEntity? {
        val currentIndex = view.getCurrentIndex()
        return if (currentIndex in photoList.indices) photoList[currentIndex] else null
    }

    /**
     * With an overlay permission the lock screen starts at once; otherwise a dialog offers to
     * request it. Both buttons still go on to the lock screen, and the request path does so once a
     * result comes back.
     */
    override fun setLockScreen() {
        checkPermission {
            val entity = getCurrentItem() ?: return@checkPermission
            val activity = context as Activity
            if (PermissionUtils.checkPermission(activity)) {
                startToLockScreen(entity.url)
            } else {
                DialogFactory.showMessageDialog(
                    context,
                    "锁屏权限", "为了保证锁屏正常显示,需要悬浮窗权限,是否开启?",
                    "立即开启", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            PermissionUtils.requestPermission(activity, object : OnPermissionResult {
                                override fun permissionResult(z: Boolean) {
                                    startToLockScreen(entity.url)
                                }
                            })
                            dialog.dismiss()
                        }
                    },
                    "取消", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            startToLockScreen(entity.url)
                            dialog.dismiss()
                        }
                    }, true
                )
            }
        }
    }

    override fun checkStoragePermission(): Boolean {
        return com.blankj.utilcode.util.PermissionUtils.isGranted(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Open so subclasses can load pages another way; without list params nothing is loaded and
     * isLoadingMore stays unchanged.
     */
    open fun onPreloadTrigger(index: Int) {
        val localParams = params ?: return
        isLoadingMore = true
        // Page size is 18 and pages are 1-based, so an index of 36 (two full pages loaded)
        // requests page 3, and 11 (a short last page) page 2. Negative indexes clamp to page 1.
        val curPage = ((index + 17) / 18).coerceAtLeast(0) + 1
        ParamsRequest<WallpaperList>(localParams.baseUrl)
            .addParam("curPage", "$curPage")
            .addParam("offsetCount", 18.toString())
            .addParams(RequestParams().withTag(localParams.tag).addParams(localParams.extraParams))
            .execute(WallpaperList::class.java, object : JsonCallback<WallpaperList>() {
                // Items whose url is null or empty are skipped. The view is told about the new
                // data whenever the page had any items, even if all were skipped.
                override fun onResult(url: String?, result: WallpaperList?, msg: String?) {
                    if (result != null) {
                        hasMore = result.hasMore == 1
                        result.list.takeIf { it.isNotEmpty() }?.also { wallpapers ->
                            for (item in wallpapers) {
                                item.url?.takeIf { it.isNotEmpty() }?.let {
                                    photoList.add(
                                        PhotoEntity(
                                            it,
                                            item.name ?: "",
                                            item.thumb,
                                            item.id
                                        )
                                    )
                                }
                            }
                            view.onDataSetChanged()
                        } ?: run {
                            hasMore = false
                        }
                    } else {
                        hasMore = false
                    }
                    // Cleared on every result path so the next onPageChanged can trigger another
                    // load.
                    isLoadingMore = false
                }

                // Any failure stops paging for good; returning false leaves the error to
                // JsonCallback's default handling.
                override fun handleError(e: Throwable, msg: String?): Boolean {
                    hasMore = false
                    isLoadingMore = false
                    return false
                }
            })
    }

    /**
     * The favourite record is built from the current photo only; with no current photo nothing
     * happens.
     */
    override fun collect(status: Int) {
        getCurrentItem()?.let { entity ->
            collectDelegate.collect(status, CollectWallpaper().apply {
                name = entity.name
                thumb = entity.thumb
                url = entity.url
            })
        }
    }

    /**
     * The ad gate runs first, then the permission check. The file is downloaded outside the cache
     * folder without an album scan, and the success tip shows only if a context is still held.
     */
    override fun setWallPaper(portrait: Boolean, rect: Rect?) {
        adDelegate.checkInteractionAd("设置壁纸", "关闭广告后立即设为壁纸~") {
            checkPermission {
                getCurrentItem()?.run {
                    // 设置最新的壁纸
                    downloadWallPaper(
                        this,
                        notifyAlbum = false,
                        inCache = false
                    ) {
                        context?.run {
                            WallpaperUtils.setWallpaper(this, it, portrait, rect) {
                                view.showTipDialog(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, "壁纸设置成功")
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Hands the downloaded file to the caller together with the type it passed in, so one download
     * path serves several tools.
     */
    override fun handleRecommendTool(type: Int, block: (Int, File) -> Unit) {
        checkPermission {
            getCurrentItem()?.run {
                downloadWallPaper(this, false, false) {
                    block.invoke(type, it)
                }
            }
        }
    }

    /**
     * 保存到本地
     */
    override fun saveToLocal(completedCallback: ((File) -> Unit)?) {
        // Unlike setWallPaper, the permission check runs inside the item lookup, and a null item
        // simply does nothing in downloadWallPaper.
        adDelegate.checkInteractionAd("下载", "关闭广告后立即保存到本地~", block = {
            getCurrentItem().run {
                checkPermission {
                    // 下载到本地
                    downloadWallPaper(this, inCache = true) {
                        view.showTipDialog(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, "壁纸已保存到本地")
                        completedCallback?.invoke(it)
                    }
                }
            }
        })
    }

    /**
     * Runs the callback at once if storage is writable; otherwise the view requests the permission
     * and decides when to call back.
     */
    private fun checkPermission(callback: (() -> Unit)?) {
        if (!checkStoragePermission()) {
            this.view.requestStoragePermission {
                callback?.invoke()
            }
        } else {
            callback?.invoke()
        }
    }

    /**
     * 下载壁纸，并回调通知给调用方
     */
    private fun downloadWallPaper(
        entity: PhotoEntity?,
        notifyAlbum: Boolean = true,
        inCache: Boolean = false,
        onCompletedListener: ((File) -> Unit)?
    ) {
        // The file name is the url text after its last slash; a url with no slash uses the whole
        // url as the name.
        entity?.run {
            val name = url.substring(url.lastIndexOf("/") + 1)
            val destFile = getCacheFile(url, inCache)
            // An existing file is reused without a network call, so a stale or partial file at
            // that path is returned as is.
            if (!destFile.exists()) {
                view.showLoadingDialog()
                // DownloadTask.execute blocks until the download ends, so it runs inside
                // AppOperator and taskEnd fires on that same thread.
                AppOperator.execute {
                    DownloadTask.Builder(url, destFile.parentFile)
                        .setFilename(name)
                        .build()
                        .execute(
                            object : DownloadListener2() {
                                override fun taskStart(task: DownloadTask) {}
                                override fun taskEnd(
                                    task: DownloadTask,
                                    cause: EndCause,
                                    e: java.lang.Exception?
                                ) {
                                    // If the context is gone, the result is dropped and the
                                    // loading dialog is left open.
                                    context ?: return
                                    if (cause == EndCause.COMPLETED) {
                                        // Only callers keeping the default notifyAlbum=true ask
                                        // the media scanner to pick up the file.
                                        if (notifyAlbum) {
                                            WallpaperUtils.notifyAlbumUpdate(
                                                Utils.getApp(),
                                                destFile
                                            )
                                        }
                                        onCompletedListener?.invoke(destFile)
                                    } else {
                                        view.showTipDialog(QMUITipDialog.Builder.ICON_TYPE_FAIL, "抱歉,出错啦！")
                                    }
                                    view.dismissLoadingDialog()
                                }
                            }
                        )
                }
            } else {
                // Called even though no dialog was shown on this path, so the view must allow
                // dismissing without a shown dialog.
                view.dismissLoadingDialog()
                onCompletedListener?.invoke(destFile)
            }
        }
    }

    /**
     * The lock settings are stored first, so the activity and service launched next read the new
     * background and enabled state.
     */
    private fun startToLockScreen(url: String) {
        LockSettings.setBgPath(url)
        LockSettings.setEnabled(true)
        context?.run {
            LockScreenActivity.launch(this, url)
            LockScreenService.startService(this, true)
        }
    }

    /**
     * Refreshes favourite state and resets the like count for the new page, then checks paging and
     * ads.
     */
    override fun onPageChanged(position: Int) {
        getCurrentItem()?.run {
            view.onCollectStatusChanged(collectDelegate.isCollected(this.url))
            view.onLikeNumberChanged(0)
            // 判断是否需要加载更多
            val dataSize = photoList.size
            // Loads early: with 18 photos, reaching position 15 starts the next page, and dataSize
            // is passed so the page number lands right after the loaded data.
            if (position >= dataSize - 3 && hasMore && !isLoadingMore) {
                loadCollectStatus()
                onPreloadTrigger(dataSize)
            }
            // 展示全屏视频广告
            if (showAd) {
                // Once previewCount is -1 it stays there; -1 % interval is never 0, so no further
                // ad fires.
                if (previewCount != -1) {
                    previewCount += 1
                }
                // With the default interval of 6, the sixth page view fires the ad. onlyOnce
                // (default 1) then sets -1 to stop ads, while any other value resets to 0 to wait
                // another six views.
                if (previewCount != 0 &&
                    previewCount % (fullScreenStrategy?.displayInterval ?: 6) == 0
                ) {
                    previewCount =
                        if ((fullScreenStrategy?.onlyOnce ?: 1) == 1) -1 else 0
                    UriRouter.route("/game/reward?appkey=YOUR_APP_KEY&slotId=YOUR_SLOT_ID&adType=11")
                }
            }
        }
    }

    override fun loadCollectStatus() {
        collectDelegate.loadCollectStatus()
    }

    /**
     * Frees only the ad delegate; a page request that is still running will still write to
     * photoList and the view.
     */
    override fun release() {
        adDelegate.release()
    }

    companion object {
        /**
         * inCache picks the image storage folder from StorageHelper, otherwise the wallpaper
         * download folder. The name is cut from the url in the same way as in downloadWallPaper,
         * so both agree on the file path.
         */
        fun getCacheFile(
            url: String,
            inCache: Boolean = false
        ): File {
            val name = url.substring(url.lastIndexOf("/") + 1)
            return if (inCache) {
                File(StorageHelper.getPath(name, StorageType.TYPE_IMAGE))
            } else {
                File(DownloadPaths.brWallpaperDir, name)
            }
        }
    }
}
