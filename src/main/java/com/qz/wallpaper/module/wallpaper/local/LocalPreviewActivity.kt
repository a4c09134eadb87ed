/*
 * Shows local wallpaper image paths in a swipeable pager, with actions to set the current image as
 * wallpaper, share it, or delete it. `start` stores the params in the LocalPreviewManager
 * singleton before launching, the activity reads them when it is constructed, and `onDestroy`
 * clears them, so `start` must run before the activity is created. `initData` finds the starting
 * index inside an Observable, then attaches the adapter and page listener and shows the title.
 * Deletion goes through a confirmation dialog whose callback removes the file, updates the shared
 * adapter and page count, posts a PathEntry event, and closes the screen once no paths remain.
 */
package com.qz.wallpaper.module.wallpaper.local

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import app.dialog.DialogFactory
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import app.wallpaper.WallpaperUtils
import wallpaper.local.LocalPreviewManager
import com.qz.wallpaper.module.wallpaper.local.LocalPreviewPagerAdapter
import wallpaper.local.PathEntry
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewViewPager
import cache.file.RxSchedulers
import ui.listener.PageChangeListenerAdapter
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import java.io.File

class LocalPreviewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read once at construction from the singleton that `start` fills in. It is null if the
     * activity is created without `start`, and the pager is then empty.
     */
    private val previewEntity: LocalPreviewParams? = LocalPreviewManager.getInstance().previewParams

    private var pageCount: Int = 0

    /**
     * Maps the pager's current index to its path in previewEntity's list. The index is checked
     * against the list's indices, so an out-of-range index returns null and the calling action
     * does nothing.
     */
    private fun getCurrentItem(): String? {
        val index = findViewById<WallpaperPreviewViewPager>(R.id.local_preview_vp).currentItem
        return previewEntity?.list?.takeIf { index in it.indices }?.get(index)
    }

    private fun setWallpaper() {
        getCurrentItem()?.let { path ->
            WallpaperUtils.setWallpaper(this, File(path), false, null) {
                ToastUtils.showShort("")
            }
        }
    }

    private fun share() {
        getCurrentItem()?.let { path ->
            val entity = ShareEntity(url = path, shareType = 4)
            ShareBottomSheet.showShareDialog(this, entity)
        }
    }

    private fun deleteLocalWallpaper() {
        // Paths that are empty are skipped, so no confirmation dialog opens for them.
        getCurrentItem()?.takeIf { it.isNotEmpty() }?.let { path ->
            DialogFactory.showMessagePositiveDialog(
                this, "", callback = DeleteConfirmCallback(path, this)
            )
        }
    }

    /**
     * DeleteConfirmCallback also uses this adapter, so deletions and the pager share the same
     * instance.
     */
    private val pagerAdapter: LocalPreviewPagerAdapter by lazy {
        LocalPreviewPagerAdapter(previewEntity?.list ?: arrayListOf())
    }

    /**
     * The title is 1-based. For example, index 2 with pageCount 5 shows "3/5". When pageCount is
     * 0, the modulo throws ArithmeticException, the catch swallows it, and the title is left
     * unchanged.
     */
    private fun setCurrentPageIndex(index: Int = 0) {
        try {
            findViewById<TextView>(R.id.local_preview_title).text =
                "${index % pageCount + 1}/${pageCount}"
        } catch (ignore: Exception) {
        }
    }

    override fun initLayoutResId(savedInstanceState: Bundle?) = R.layout.activity_local_preview

    override fun translucentFull() = true

    override fun setupViews() {
        pageCount = previewEntity?.list?.size ?: 0
        // Top padding equal to the status-bar height pushes the title bar below the status bar.
        findViewById<LinearLayout>(R.id.local_preview_titleBar_layout)
            .setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        findViewById<ImageView>(R.id.local_preview_back).setOnClickListener(this)
        findViewById<TextView>(R.id.local_preview_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.local_preview_share).setOnClickListener(this)
        findViewById<RadiusTextView>(R.id.local_preview_set_wallpaper).setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // `indexOfFirst` returns -1 when the opened path is not in the list. The subscriber turns
        // any negative value into 0, so the pager then opens on the first image.
        Observable.create<Int> {
            it.onNext(previewEntity?.list?.indexOfFirst { img -> img == previewEntity?.path } ?: 0)
        }.compose(RxSchedulers.ioToMain())
            .`as`(bindLifecycle())
            .subscribe { selectedPos ->
                val position = if (selectedPos > 0) selectedPos else 0
                val mPager = findViewById<WallpaperPreviewViewPager>(R.id.local_preview_vp)
                // Keeps the "n/total" title in step with swipes.
                mPager.addOnPageChangeListener(object : PageChangeListenerAdapter() {
                    override fun onPageSelected(position: Int) {
                        setCurrentPageIndex(position)
                    }
                })
                mPager.adapter = pagerAdapter
                // The adapter is attached first so the chosen position refers to the loaded list.
                mPager.currentItem = position
                setCurrentPageIndex(position)
            }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.local_preview_back -> finish()
            R.id.local_preview_delete -> deleteLocalWallpaper()
            R.id.local_preview_share -> share()
            R.id.local_preview_set_wallpaper -> setWallpaper()
        }
    }

    // Deletes the file once confirmed, then refreshes the pager and the page title.
    class DeleteConfirmCallback(
        private val path: String, private val activity: LocalPreviewActivity
    ) :
        QMUIDialogAction.ActionListener {
        /**
         * Deletes the file if present, drops the path from the adapter, then recomputes the page
         * count and title from the adapter's remaining paths.
         */
        override fun onClick(dialog: QMUIDialog, index: Int) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val vp = activity.findViewById<WallpaperPreviewViewPager>(R.id.local_preview_vp)
            // The index is read before removal so the title can stay on the same slot, which now
            // holds the following path.
            val currentIndex = vp.currentItem
            activity.pagerAdapter.remove(path)
            val list = activity.pagerAdapter.paths
            activity.pageCount = activity.pagerAdapter.count
            // Clamps to the new last index. For example, with 3 paths while viewing index 2,
            // deletion leaves 2 paths and targetPos becomes 1, so the title shows "2/2". An empty
            // list gives -1, which is raised to 0.
            val targetPos = if (currentIndex > list.size - 1) list.size - 1 else currentIndex
            activity.setCurrentPageIndex(if (targetPos < 0) 0 else targetPos)
            activity.findViewById<WallpaperPreviewViewPager>(R.id.local_preview_vp)
                .postInvalidate()
            // Posts the deleted path on the default EventBus so subscribers elsewhere can drop it
            // too.
            EventBus.getDefault().post(PathEntry(path))
            dialog.dismiss()
            // The screen closes once the last path is deleted.
            if (list.isEmpty()) activity.finish()
        }

    }

    override fun onDestroy() {
        // Clears the shared params so a later launch does not pick up this screen's list.
        LocalPreviewManager.getInstance().previewParams = null
        super.onDestroy()
    }

    companion object {
        /**
         * The params must be stored before startActivity, because the new activity reads them
         * during construction.
         */
        fun start(context: Context, params: LocalPreviewParams) {
            LocalPreviewManager.getInstance().previewParams = params
            context.startActivity(Intent(context, LocalPreviewActivity::class.java))
        }
    }
}
