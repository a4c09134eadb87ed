/*
 * Shows a vertically paging list of wallpaper photos taken from the shared PreviewManager entry,
 * one photo per page, and passes share, download, set-wallpaper, lock-screen, collect and tool
 * actions to a WallpaperPreviewPresenter. setupViews finds the start index on an IO thread, then
 * wires the RecyclerView, snap helper, scroll listener and adapter on the main thread and jumps to
 * that page. After each snap settles on a new page, the scroll listener keeps previousPosition,
 * the title counter and the presenter's page in step. It also counts page changes to open a
 * full-screen reward route when the config enables ads. onDestroy releases the banner delegate and
 * presenter and clears the shared preview entity.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.ImageLoaderManager
import app.image.target.ImageTarget
import com.privibex.framework.integration.ImmersionBarOptions
import cache.file.RxSchedulers
import app.ad.listener.AdEventListener
import app.route.handler.UriRouter
import app.dialog.DialogFactory
import app.dialog.ReportItem
import app.dialog.ReportPopupWindows
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import wallpaper.preview.PreviewManager
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewContract
import api.ConfigHelper
import app.prefs.WallpaperPrefs
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.tbruyelle.rxpermissions2.RxPermissions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import com.qz.wallpaper.dialog.RecommendToolsDialog
import com.qz.wallpaper.widget.ScalableImageView
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.AppOperator
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.imageloader.ImageLoaderOptions
import com.privibex.framework.uikit.titlebar.TitleBarLayout
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import io.reactivex.Observable
import java.io.File

class WallpaperScrollablePreviewActivity : BaseActivity(), WallpaperPreviewContract.View, View.OnClickListener {
    /**
     * Counts settled page changes for the full-screen ad; the value -1 means counting has stopped
     * for good after a single show.
     */
    private var previewCount = 0
    /**
     * Read once when the activity is constructed; when it is null the presenter and adapter fall
     * back to an empty list, and onDestroy sets the shared value back to null.
     */
    private val previewEntity: PhotoPreviewEntity? = PreviewManager.getInstance().previewEntity

    /**
     * Lazy so the presenter is built on first use, with the photo list (or an empty list) and the
     * entity's params.
     */
    private val presenter by lazy {
        WallpaperPreviewPresenter(this, previewEntity?.photoList
                ?: ArrayList(), previewEntity?.params, this)
    }

    /**
     * The close button appears only after the banner reports a loaded ad and hides again when the
     * ad closes; load errors are ignored, so the button stays as the layout left it.
     */
    private val ttBannerDelegate by lazy {
        WallpaperBannerDelegate(
                this,
                findViewById(R.id.wallpaper_preview_ad),
                object : AdEventListener {
                    override fun onAdLoaded(adView: List<View>?) {
                        findViewById<ImageView>(R.id.wallpaper_preview_close)?.visibility = View.VISIBLE
                    }

                    override fun onAdClosed() {
                        findViewById<ImageView>(R.id.wallpaper_preview_close)?.visibility = View.GONE
                    }

                    override fun onError(code: Int, message: String?) {}
                }
        )
    }

    /**
     * Each page loads its photo URL through a custom target that sets the bitmap directly. Tapping
     * a page toggles the action bar between VISIBLE and INVISIBLE, so it keeps its space in the
     * layout while hidden.
     */
    private val imageAdapter = object : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_scale_image) {
        override fun convert(helper: BaseViewHolder, item: PhotoEntity) {
            val imageView = helper.getView<ImageView>(android.R.id.icon)
            ImageLoaderManager.load(ImageLoaderOptions.Builder(imageView, item.url)
                    .setTarget(object : ImageTarget<BitmapDrawable>() {
                        override fun onResourceReady(resource: BitmapDrawable, transition: Transition<in BitmapDrawable>?) {
                            imageView.setImageBitmap(resource.bitmap)
                        }
                    }).build())
            // Reassigned on every bind, so a recycled holder never keeps a listener from an
            // earlier item.
            helper.itemView.setOnClickListener {
                findViewById<LinearLayout>(R.id.wallpaper_preview_ll).let {
                    it.visibility = if (it.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }
        }
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val snapHelper = PagerSnapHelper()
    /**
     * Stays -1 until the setupViews subscriber sets the start page.
     */
    private var previousPosition = -1

    /**
     * Until the start page is resolved, the presenter sees index 0.
     */
    override fun getCurrentIndex() = previousPosition.takeIf { it != -1 } ?: 0

    /**
     * Both values are read once at construction; a missing config means no ads and the default
     * interval used further down.
     */
    private val showAd = ConfigHelper.getConfig()?.isShowAd ?: false
    private val fullScreenStrategy = ConfigHelper.getConfig()?.adConfig?.fullScreenStrategy

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wallpaper_preview_share -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_share")
                presenter.getCurrentItem()?.let {
                    ShareBottomSheet.show(this, ShareEntity(url = it.url, shareType = 1))
                }
            }
            R.id.wallpaper_preview_download -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_download")
                presenter.saveToLocal(null)
            }
            R.id.wallpaper_preview_wallpaper -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_set")
                // The crop rect follows the page's current zoom and pan; it is null when the
                // snapped view is not a ScalableImageView.
                presenter.setWallPaper(true, calculateRect(false))
            }
            R.id.wallpaper_preview_portrait_wallpaper -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_portrait")
                presenter.setWallPaper(true, calculateRect(true))
            }
            R.id.wallpaper_preview_lock_screen -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_set_lock")
                presenter.setLockScreen()
            }
            R.id.wallpaper_preview_collect -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_collection")
                // The button's selected state mirrors the collect status from
                // onCollectStatusChanged. A selected button sends 0 and an unselected one sends 1.
                presenter.collect(if (findViewById<TextView>(R.id.wallpaper_preview_collect).isSelected) 0 else 1)
            }
            R.id.wallpaper_preview_set_more -> {
                MobclickAgent.onEvent(this, "wallpaper_detail_recommend_tools")
                recommendToolsDialog.showDialog()
            }
            R.id.wallpaper_preview_close -> {
                ttBannerDelegate.showRewardDialog()
            }
        }
    }

    /**
     * Clearing the shared entity means a later reader of PreviewManager gets null until something
     * sets it again.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        ttBannerDelegate.release()
        presenter.release()
        PreviewManager.getInstance().previewEntity = null
    }

    @SuppressLint("ResourceType")
    private fun showGuide() {
        // Shown at most once: the flag is saved before the popup is built, so it stays set even if
        // showing fails.
        if (WallpaperPrefs.isScrollPreviewGuide) {
            return
        }
        WallpaperPrefs.setScrollPreviewGuide(true)
        val popupView = View.inflate(this, R.layout.layout_guide_scrollable_preview, null)
        val quickPopup = QMUIPopups.popup(this)
                .view(popupView)
                .customAnimStyle(R.style.QMUI_Animation_PopUpMenu_Fade)
                .preferredDirection(QMUIPopup.DIRECTION_CENTER_IN_SCREEN)
                .dimAmount(0.7f)
                .arrow(false)
                .bgColor(android.R.color.transparent)
                .borderWidth(0)
                .shadow(false)

        popupView.findViewById<View>(android.R.id.icon).setOnClickListener {
            quickPopup.dismiss()
        }
        // Centred on the screen over the decor view with a dimmed background; only the popup's
        // icon view dismisses it.
        quickPopup.show(window.decorView)
    }

    override fun applyImmersionBar() = ImmersionBarOptions.Builder().keyboardEnable(false).build()

    /**
     * The left title shows the 1-based index over the list size; index 2 with 5 photos gives
     * "3/5". With an empty list the modulo throws, the catch absorbs it, and the titles stay as
     * they were.
     */
    private fun setCurrentPageIndex(index: Int = 0) {
        try {
            val size = previewEntity?.photoList?.size ?: 0
            findViewById<TitleBarLayout>(R.id.photo_preview_title).setLeftTitle("${index % size + 1}/${size}")
            presenter.getCurrentItem()?.title?.let { findViewById<TitleBarLayout>(R.id.photo_preview_title).setCenterTitle(it) }
        } catch (e: Exception) {
        }
    }

    override fun showLoadingDialog() {
        showLoadingTipDialog()
    }

    override fun dismissLoadingDialog() {
        dismissLoadingTipDialog()
    }

    override fun onDataSetChanged() {
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Collect status is requested at startup so the collect button's selected state is right
     * before the user taps it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        presenter.loadCollectStatus()
    }

    override fun initLayoutResId(savedInstanceState: Bundle?) = R.layout.activity_wallpaper_scrollable_preview

    /**
     * Called at the end of setupViews, once the views from the layout exist.
     */
    override fun registerListener() {
        findViewById<RadiusTextView>(R.id.wallpaper_preview_lock_screen).setOnClickListener(this)
        findViewById<RadiusTextView>(R.id.wallpaper_preview_wallpaper).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_portrait_wallpaper).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_download).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.wallpaper_preview_close).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_share).setOnClickListener(this)
        findViewById<RadiusTextView>(R.id.wallpaper_preview_set_more).setOnClickListener(this)
    }

    override fun setupViews() {
        MobclickAgent.onEvent(this, "wallpaper_scrollable_preview")
        findViewById<TextView>(R.id.wallpaper_preview_portrait_wallpaper).visibility = View.VISIBLE
        // Finds the first photo whose URL equals currUrl. A null entity gives 0, and a URL that is
        // not in the list gives -1, which Math.max below clamps to 0.
        Observable.create<Int> {
            it.onNext(previewEntity?.let { entity -> entity.photoList.indexOfFirst { photo -> photo.url == entity.currUrl } }
                    ?: 0)
        }.compose(RxSchedulers.ioToMain<Int>())
                .`as`(bindLifecycle())
                .subscribe {
                    val position = Math.max(it, 0)
                    val recyclerView = findViewById<RecyclerView>(R.id.photo_preview_rcv)
                    recyclerView.layoutManager = linearLayoutManager
                    snapHelper.attachToRecyclerView(recyclerView)
                    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // Uses the position of the view the snap helper has settled on, or 0
                            // when no view is snapped.
                            val currentPosition = snapHelper.findSnapView(recyclerView.layoutManager)
                                    ?.let { linearLayoutManager.getPosition(it) } ?: 0
                            // The title, presenter position and ad counter update only once the
                            // snap settles on a different page, not during drags or flings.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && previousPosition != currentPosition) {
                                previousPosition = currentPosition
                                setCurrentPageIndex(currentPosition)
                                presenter.onPageChanged(currentPosition)
                                //添加广告业务逻辑 切换次数
                                if (showAd) {
                                    // Example with the default interval of 6: the count runs 1 to
                                    // 6 and the route opens on the sixth change. If onlyOnce is 1
                                    // or missing, the count becomes -1, is never incremented
                                    // again, and -1 % 6 is never 0. Otherwise it resets to 0 and
                                    // the route opens again after another six changes.
                                    if (previewCount != -1) {
                                        previewCount++
                                    }
                                    if (previewCount != 0 && previewCount % (fullScreenStrategy?.displayInterval
                                                    ?: 6) == 0) {
                                        //弹出全屏视频
                                        previewCount = if (fullScreenStrategy?.onlyOnce ?: 1 == 1) {
                                            -1
                                        } else {
                                            0
                                        }
                                        UriRouter.route("/game/reward?appkey=YOUR_APP_KEY&slotId=YOUR_SLOT_ID&adType=11")
                                    }
                                }
                            }
                        }
                    })
                    // The listener is attached before the data arrives. Setting previousPosition
                    // to the start page keeps the first idle event on that page from counting as a
                    // page change.
                    recyclerView.adapter = imageAdapter
                    imageAdapter.setNewData(previewEntity?.photoList ?: ArrayList())
                    previousPosition = position
                    setCurrentPageIndex(position)
                    recyclerView.scrollToPosition(position)
                }
        // Starts outside the Observable, so the banner loads while the start index is still being
        // resolved.
        ttBannerDelegate.load()

        findViewById<TitleBarLayout>(R.id.photo_preview_title).titleBarListener = (object : TitleBarLayout.TitleBarListener {
            override fun onTitleBarItemClick(view: View, tag: Int) {
                // Only title-bar items tagged 4 are handled; they open the report popup anchored
                // on the clicked view.
                if (tag == 4) {
                    reportPopup.showPopup(view)
                }
            }
        })
        // Delayed 300 ms so the guide shows after setupViews has returned.
        AppOperator.runOnMainThreadDelay(Runnable { showGuide() }, 300)
        registerListener()
    }

    override fun onCollectStatusChanged(isCollect: Boolean) {
        findViewById<TextView>(R.id.wallpaper_preview_collect).isSelected = isCollect
    }

    override fun showTipDialog(iconType: Int, tipWord: String) {
        showTip(iconType, tipWord)
    }

    /**
     * A rationale dialog comes first, and the system permission is requested only from its
     * positive button. doAction runs only if the permission is granted; a denial or the negative
     * button does nothing.
     */
    override fun requestStoragePermission(doAction: (() -> Unit)?) {
        DialogFactory.showMessageDialog(
                this,
                "应用权限提示", "下载、设置壁纸需要存储权限", positiveListener = object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, action: Int) {
                dialog.dismiss()
                RxPermissions(this@WallpaperScrollablePreviewActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .`as`(bindLifecycle())
                        .subscribe { aBoolean ->
                            if (aBoolean) {
                                doAction?.invoke()
                            }
                        }
            }
        }, negativeListener = QMUIDialogAction.ActionListener { _, _ -> }, cancelable = true
        )
    }

    /**
     * Like counts are not shown on this screen.
     */
    override fun onLikeNumberChanged(number: Int) {
    }

    override fun translucentFull() = true

    /**
     * Builds the crop window in scaled-image pixels, with the height always equal to the screen
     * height. When panned, the window starts where the screen's left edge falls in the image.
     * Portrait centres a screen-wide window; a scaled width of 2160 on a 1080 screen gives left
     * -540 and a rect of 540..1620. An image that is not zoomed in takes the whole scaled width,
     * overriding portrait.
     */
    private fun calculateRect(portrait: Boolean): Rect? {
        val currentView = snapHelper.findSnapView(linearLayoutManager)
        if (currentView is ScalableImageView) {
            // Any zoom-in beyond the fitted scale counts as not full, so the visible window is
            // used instead of the whole image.
            val isFull = !currentView.isZoomIn()
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            val re = Rect(0, 0, screenWidth, screenHeight)
            val values = FloatArray(9)
            currentView.imageMatrix.getValues(values)
            var left = currentView.getDisplayRect().left
            var right = currentView.getDisplayRect().right
            if (portrait) {
                right = currentView.getScale() * currentView.drawable.intrinsicWidth
                left = -(right - screenWidth) / 2
            }
            if (isFull) {// 未放大时以整张图片缩放后的宽度作为右边界
                left = 0f
                right = currentView.getScale() * currentView.drawable.intrinsicWidth
            }
            re.left = -left.toInt()
            re.right = (-left + screenWidth).toInt()
            if (isFull) {
                re.right = right.toInt()
            }
            return re
        }
        return null
    }

    /**
     * Lazy, so `onFileChosen`, declared further down, is already initialised when the dialog is first
     * built on click.
     */
    private val recommendToolsDialog by lazy {
        // A chosen tool is passed to the presenter together with onFileChosen, which returns the
        // resulting file to this same dialog.
        RecommendToolsDialog(this) {
            presenter.handleRecommendTool(it, onFileChosen)
        }
    }

    /**
     * Lazy so the popup is built on its first use. It asks for the current item each time and gets
     * null when the presenter has none.
     */
    private val reportPopup by lazy {
        ReportPopupWindows {
            presenter.getCurrentItem()?.run {
                ReportItem(url, title)
            }
        }
    }

    /**
     * Returns the type and absolute path of the chosen file to the recommend-tools dialog.
     */
    private val onFileChosen: (Int, File) -> Unit = { type, file: File ->
        recommendToolsDialog.handleFile(type, file.absolutePath)
    }
}
