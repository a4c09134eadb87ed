/*
 * Full-screen pager over a list of collected wallpapers, opened through start(), which stores the
 * list and starting URL in CollectPreviewManager for the activity to read when it is built.
 * setupViews sets the page count and click handlers, and initData finds the start position off the
 * main thread before attaching the adapter. In parallel, loadCollectStatus pages through the
 * server's collected list into collectedMaps, which each page change reads to set the collect
 * button. Set-wallpaper asks for storage permission if needed, downloads or reuses a cached file,
 * then applies it.
 */
package com.qz.wallpaper.module.wallpaper.collect

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import cn.bmob.v3.exception.BmobException
import cache.file.RxSchedulers
import ui.listener.PageChangeListenerAdapter
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import com.data.bmob.table.CollectWallpaper
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.qz.wallpaper.R
import app.dialog.DialogFactory
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import app.wallpaper.WallpaperUtils
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewPresenter
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewViewPager
import com.privibex.framework.AppOperator
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File
import app.wallpaper.collect.CollectPreviewManager

class CollectPreviewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Total wallpapers, set in setupViews, used as the divisor and total in the title.
     */
    private var pageCount = 0

    /**
     * Read once at construction, so start() must store the params before the activity is created;
     * if none are stored, the pager is empty and pageCount is 0.
     */
    private val previewEntity: CollectPreviewParams? = CollectPreviewManager.instance.previewParams

    private val pagerAdapter by lazy {
        CollectPreviewPagerAdapter(previewEntity?.collectWallpapers ?: ArrayList<CollectWallpaper>())
    }

    private var collectedPageIndex = 0

    /**
     * URL to collected state, filled from server pages and updated after each collect tap; read
     * whenever the visible page changes.
     */
    private val collectedMaps = mutableMapOf<String, Boolean>()

    /**
     * Cleared on an empty page, a short page, failure, or no visible item; once false,
     * loadCollectStatus stops asking for pages.
     */
    private var collectedHasMore = true

    /**
     * Maps the pager position to the shared list, with a bounds check, so it returns null when
     * there are no params, no list or no pages.
     */
    private fun getCurrentItem(): CollectWallpaper? {
        val vp = findViewById<WallpaperPreviewViewPager>(R.id.local_preview_vp)
        val currentItem = vp.currentItem
        val list = previewEntity?.collectWallpapers
        return if (list != null && currentItem >= 0 && currentItem < list.size) list[currentItem] else null
    }

    /**
     * Each call fetches the next page, starting at 1, and recurses on success until a stop
     * condition clears collectedHasMore.
     */
    private fun loadCollectStatus() {
        if (!collectedHasMore) return
        collectedPageIndex++
        BmobRepository
            .queryCollectedWallpaper(collectedPageIndex, 0, object : BmobCallback<List<CollectWallpaper>> {
                override fun onSuccess(t: List<CollectWallpaper>?) {
                    // An empty result means every page has been read.
                    if (t.isNullOrEmpty()) {
                        collectedHasMore = false
                        return
                    }
                    val array = t.mapTo(ArrayList()) { it.url }
                    if (array.isEmpty()) {
                        collectedHasMore = false
                        return
                    }
                    array.forEach {
                        if (!it.isNullOrEmpty()) {
                            collectedMaps[it] = true
                        }
                    }
                    // A full page is taken as 18 items: 18 URLs means more may follow, while 7
                    // stops after this page.
                    collectedHasMore = array.size >= 18
                    val url = getCurrentItem()?.url
                    if (url != null) {
                        // Only the visible page's button is updated here; other pages read the map
                        // when selected.
                        setCollectStatus(collectedMaps[url] ?: false)
                    } else {
                        collectedHasMore = false
                    }
                    // The next page is asked for at once, so wallpapers past the first page are
                    // marked too.
                    loadCollectStatus()
                }

                override fun onFailure(e: BmobException?) {
                    collectedHasMore = false
                }
            })
    }

    private fun startToDiy() {
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogFactory.showTitledMessageDialog(this, "应用权限提示", "DIY壁纸需要存储权限", listener = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    RxPermissions(this@CollectPreviewActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .`as`(bindLifecycle())
                        .subscribe {
                            if (it) {
                                prepareDiy()
                            }
                        }
                }
            })
        } else {
            prepareDiy()
        }
    }

    private fun setWallpaper() {
        val currentItem = getCurrentItem() ?: return

        // Both branches run the same download-then-apply chain; the permission dialog just comes
        // first when storage access is missing.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission {
                downloadWallPaper(currentItem.url) {
                    WallpaperUtils.setWallpaper(this, it, false, null) {
                        ToastUtils.showShort("设置成功")
                    }
                }
            }
        } else {
            downloadWallPaper(currentItem.url) {
                WallpaperUtils.setWallpaper(this, it, false, null) {
                    ToastUtils.showShort("设置成功")
                }
            }
        }
    }

    private fun share() {
        val currentItem = getCurrentItem() ?: return
        ShareBottomSheet.showShareDialog(this, ShareEntity(url = currentItem.url, shareType = 1))
    }

    private fun prepareDiy() {
        val url = getCurrentItem()?.url ?: return
        if (url.isNotEmpty()) {
            return
        }
    }

    /**
     * The server call is the same for both values; status only sets the local mark, the button
     * state and the toast (1 collected, 0 removed).
     */
    private fun collect(status: Int) {
        val currentItem = getCurrentItem() ?: return
        CollectWallpaper().apply {
            this.name = currentItem.name
            this.thumb = currentItem.thumb
            this.url = currentItem.url
        }.also { entity ->
            BmobRepository.collectWallpaper(entity) {
                // Runs in the repository callback, so the map and button change only after the
                // server call reports back.
                val checked = status == 1
                // Empty URLs are not stored, matching loadCollectStatus.
                currentItem.url?.let { url ->
                    if (url.isNotEmpty()) {
                        collectedMaps[url] = checked
                    }
                }
                setCollectStatus(checked)
                ToastUtils.showShort(if (checked) "收藏成功" else "取消收藏")
            }
        }
    }

    private fun setCurrentPageIndex(index: Int = 0) {
        try {
            val view = findViewById<TextView>(R.id.local_preview_title)
            // Shown as 1-based position over total, e.g. position 2 of 5 gives "3/5"; with
            // pageCount 0 the modulo throws and the title stays unchanged.
            view.text = "${index % pageCount + 1}/${pageCount}"
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.local_preview_back -> finish()
            R.id.local_preview_collect -> {
                val view = findViewById<TextView>(R.id.local_preview_collect)
                // The button's selected state mirrors the collected state, so an unselected button
                // collects (1) and a selected one removes (0).
                collect(if (!view.isSelected) 1 else 0)
            }
            R.id.local_preview_set_wallpaper -> setWallpaper()
            R.id.local_preview_share -> share()
        }
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_collect_preview
    }

    override fun onDestroy() {
        // Clears the shared params so the list is not held by the manager after this screen
        // closes.
        CollectPreviewManager.instance.previewParams = null
        super.onDestroy()
    }

    override fun setupViews() {
        // Read here, before initData's first title update uses it.
        pageCount = previewEntity?.collectWallpapers?.size ?: 0
        // Top padding equal to the status bar height keeps the title bar below it in the
        // full-screen layout.
        findViewById<LinearLayout>(R.id.local_preview_titleBar_layout).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        findViewById<ImageView>(R.id.local_preview_back).setOnClickListener(this)
        findViewById<TextView>(R.id.local_preview_share).setOnClickListener(this)
        findViewById<RadiusTextView>(R.id.local_preview_set_wallpaper).setOnClickListener(this)
        findViewById<TextView>(R.id.local_preview_collect).setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadCollectStatus()
        // Finds the start position on the scheduler from RxSchedulers.ioToMain, then builds the
        // pager on the main thread, bound to the activity lifecycle.
        Observable.create<Int> { emitter ->
            val index = previewEntity?.let { params ->
                params.collectWallpapers?.indexOfFirst { it.url == params.currentUrl }
            } ?: 0
            emitter.onNext(index)
        }.compose(RxSchedulers.ioToMain<Int>())
            .`as`(bindLifecycle<Int>())
            .subscribe(Consumer {
                // indexOfFirst gives -1 when no wallpaper matches currentUrl, so this falls back
                // to the first page.
                val curPosition = Math.max(it, 0)
                val vp = findViewById<WallpaperPreviewViewPager>(R.id.local_preview_vp)
                // Added before the adapter so every later page change updates the title and the
                // collect button from collectedMaps.
                vp.addOnPageChangeListener(object : PageChangeListenerAdapter() {
                    override fun onPageSelected(position: Int) {
                        setCurrentPageIndex(position)
                        val url = getCurrentItem()?.url
                        if (url != null) {
                            setCollectStatus(collectedMaps[url] ?: false)
                        }
                    }
                })
                vp.adapter = pagerAdapter
                vp.currentItem = curPosition
                // Also set directly, so the first title does not depend on the listener firing for
                // the initial position.
                setCurrentPageIndex(curPosition)
            })
    }

    fun setCollectStatus(check: Boolean) {
        val view = findViewById<TextView>(R.id.local_preview_collect)
        view.isSelected = check
    }

    /**
     * Reuses the cached file when present; otherwise downloads it to the cache file's folder and
     * calls back with the file only after a completed download.
     */
    private fun downloadWallPaper(url: String?, download: Boolean = false, onCompletedListener: ((File) -> Unit)? = null) {
        if (url == null) return
        // The file name is the text after the last slash, so ".../img/a.jpg" gives "a.jpg".
        val lastSlash = url.lastIndexOf("/") + 1
        val sub = url.substring(lastSlash)
        val desFile = WallpaperPreviewPresenter.getCacheFile(url, download)
        if (!desFile.exists()) {
            showLoadingTipDialog()
            // The download is handed to AppOperator.execute, while the loading dialog is shown
            // before it starts.
            AppOperator.execute(Runnable {
                DownloadTask.Builder(url, desFile.parentFile)
                    .setFilename(sub)
                    .build()
                    .execute(object : DownloadListener2() {
                        override fun taskStart(task: DownloadTask) {
                        }

                        override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?) {
                            // Any end cause other than COMPLETED, such as an error or cancel,
                            // shows the failure tip and skips the callback.
                            if (cause != EndCause.COMPLETED) {
                                showFailedTip()
                            } else {
                                onCompletedListener?.invoke(desFile)
                            }
                            // Dismissed on both outcomes so the loading dialog never stays open.
                            dismissLoadingTipDialog()
                        }
                    })
            })
        } else {
            onCompletedListener?.invoke(desFile)
            // No loading dialog was shown on this path; the dismiss is paired with the download
            // branch.
            dismissLoadingTipDialog()
        }
    }

    /**
     * Explains why storage access is needed, asks only after the positive button, and runs
     * grantedAction only if the user grants it.
     */
    private fun requestStoragePermission(grantedAction: (() -> Unit)?) {
        DialogFactory.showMessageDialog(
            this, "应用权限提示", "设置壁纸需要存储权限",
            positiveListener = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    RxPermissions(this@CollectPreviewActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .`as`(bindLifecycle())
                        .subscribe { granted ->
                            if (granted) {
                                grantedAction?.invoke()
                            }
                        }
                }
            },
            negativeListener = EmptyDialogListener,
            cancelable = true
        )
    }

    companion object {
        fun start(context: Context, entity: CollectPreviewParams) {
            // Stored before launch because the activity reads these params while it is being
            // constructed.
            CollectPreviewManager.instance.previewParams = entity
            context.startActivity(Intent(context, CollectPreviewActivity::class.java))
        }
    }
}
