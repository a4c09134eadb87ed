/*
 * Shows a list of wallpapers one page at a time and sends the user's actions (collect, share,
 * download, set as wallpaper or lock screen, report, recommended tools) to
 * WallpaperPreviewPresenter. The photo list and starting URL are read from PreviewManager when the
 * activity is constructed, so launch stores them there before starting the activity, and onDestroy
 * clears them. A PagerSnapHelper snaps the RecyclerView to one item at a time. previousPosition
 * holds the snapped index: the scroll listener updates it, updateTitle displays it, and
 * getCurrentIndex returns it. The contract callbacks update the like count, the collect state and
 * the dialogs.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import app.ad.listener.AdEventListener
import app.dialog.DialogFactory
import com.qz.wallpaper.dialog.RecommendToolsDialog
import app.dialog.ReportItem
import app.dialog.ReportPopupWindows
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.privibex.framework.base.BaseActivity
import app.imageloader.ImageLoaderManager
import com.privibex.framework.integration.ImmersionBarOptions
import cache.file.RxSchedulers
import com.privibex.framework.uikit.titlebar.TitleBarLayout
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import io.reactivex.Observable
import java.io.File
import wallpaper.preview.PreviewManager

/**
 * desc   wallpaper preview detail
 */
class WallpaperPreviewActivity : BaseActivity(), WallpaperPreviewContract.View,
  View.OnClickListener {
  /**
   * Read once at construction. It is null if the activity was started without launch storing an
   * entity, and then every list below falls back to empty.
   */
  private val previewEntity: PhotoPreviewEntity? = PreviewManager.getInstance().previewEntity
  /**
   * Built on first use, so it sees the photo list as it was at construction. An empty list is
   * passed when no entity was handed over.
   */
  private val presenter by lazy {
    WallpaperPreviewPresenter(
      this,
      previewEntity?.photoList ?: ArrayList(),
      previewEntity?.params,
      this
    )
  }

  /**
   * The close button appears only while an ad is shown and is hidden again when the ad closes.
   * Errors leave it as it is.
   */
  private val bannerDelegate by lazy {
    WallpaperBannerDelegate(
      this,
      findViewById<FrameLayout>(R.id.wallpaper_preview_ad),
      object : AdEventListener {
        override fun onAdClosed() {
          findViewById<ImageView>(R.id.wallpaper_preview_close)?.visibility = View.GONE
        }

        override fun onError(code: Int, message: String?) {
        }

        override fun onAdShow(views: MutableList<out View>?) {
          findViewById<ImageView>(R.id.wallpaper_preview_close)?.visibility = View.VISIBLE
        }
      }
    )
  }

  private val linearLayoutManager by lazy {
    LinearLayoutManager(this)
  }

  private val reportPopup by lazy {
    // The item is looked up when the popup needs it, not when the popup is created, so a report
    // always refers to the page currently shown. It is null if the presenter has no current item.
    ReportPopupWindows { presenter.getCurrentItem()?.let { ReportItem(it.url, it.title) } }
  }

  private val recommendToolsDialog by lazy {
    RecommendToolsDialog(this) {
      // The chosen tool goes to the presenter together with onFileChosen, which later hands the
      // resulting file path back to this dialog.
      presenter.handleRecommendTool(it, onFileChosen)
    }
  }

  /**
   * This lambda can safely reference the dialog declared above it, because that property is lazy
   * and is only built when the lambda runs.
   */
  private val onFileChosen: (Int, File) -> Unit = { type, file ->
    recommendToolsDialog.applyTool(type, file.absolutePath)
  }

  private val imageAdapter = object :
    BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_wallpaper_preview) {
    override fun convert(helper: BaseViewHolder, item: PhotoEntity) {
      helper.getView<ImageView>(android.R.id.icon).also {
        ImageLoaderManager.display(it, item.thumbUrl)
      }
      // Tapping a page toggles both overlay bars between VISIBLE and INVISIBLE. INVISIBLE keeps
      // their layout space, so the image does not shift.
      helper.itemView.setOnClickListener {
        findViewById<LinearLayout>(R.id.wallpaper_preview_ll).handleLayoutVisibleOnClick()
        findViewById<View>(R.id.wallpaper_preview_set_layout).handleLayoutVisibleOnClick()
      }
    }

    private fun View.handleLayoutVisibleOnClick() {
      this.visibility = if (visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    }
  }

  private val snapHelper = PagerSnapHelper()
  override fun registerListener() {
    findViewById<RadiusTextView>(R.id.wallpaper_preview_lock_screen).setOnClickListener(this)
    findViewById<RadiusTextView>(R.id.wallpaper_preview_wallpaper).setOnClickListener(this)
    findViewById<TextView>(R.id.wallpaper_preview_download).setOnClickListener(this)
    findViewById<TextView>(R.id.wallpaper_preview_collect).setOnClickListener(this)
    findViewById<ImageView>(R.id.wallpaper_preview_close).setOnClickListener(this)
    findViewById<TextView>(R.id.wallpaper_preview_share).setOnClickListener(this)
    findViewById<RadiusTextView>(R.id.wallpaper_preview_set_more).setOnClickListener(this)
  }

  override fun initLayoutResId(savedInstanceState: Bundle?): Int {
    return R.layout.activity_wallpaper_preview
  }

  override fun setupViews() {
    MobclickAgent.onEvent(this, "wallpaper_preview")

    // The start index is searched for on the io scheduler and applied on the main thread, bound to
    // the lifecycle. For example, if currUrl matches the third photo, the index is 2. indexOfFirst
    // returns -1 when nothing matches.
    Observable.create<Int> {
      it.onNext(
        previewEntity?.photoList?.indexOfFirst { it.thumbUrl == previewEntity.currUrl } ?: 0
      )
    }
      .compose(RxSchedulers.ioToMain())
      .`as`(bindLifecycle())
      .subscribe {
        // A -1 from a missing URL is clamped to 0, so the preview then opens on the first photo.
        val index = Math.max(it, 0)
        findViewById<RecyclerView>(R.id.photo_preview_rcv).apply {
          layoutManager = linearLayoutManager
          snapHelper.attachToRecyclerView(this)
          addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
              super.onScrollStateChanged(recyclerView, newState)

              // The position of the view the snap helper currently centres, or 0 if no view is
              // snapped.
              val position =
                snapHelper.findSnapView(layoutManager)?.let { linearLayoutManager.getPosition(it) }
                  ?: 0
              // Acting only when scrolling settles on a different page stops repeated idle events
              // from re-notifying the presenter about the same page.
              if (newState == RecyclerView.SCROLL_STATE_IDLE && previousPosition != position) {
                previousPosition = position
                updateTitle(position)
                presenter.onPageChanged(position)
              }
            }
          })
          adapter = imageAdapter
          imageAdapter.setNewData(previewEntity?.photoList ?: ArrayList<PhotoEntity>())
          // Set before scrolling so that the first idle event at the start page is not treated as
          // a page change.
          previousPosition = index
          scrollToPosition(index)
          updateTitle(index)
        }
      }

    bannerDelegate.load()

    findViewById<TitleBarLayout>(R.id.photo_preview_title).titleBarListener = (object :
      TitleBarLayout.TitleBarListener {
      override fun onTitleBarItemClick(v: View, position: Int) {
        // Only the title bar item at index 4 is handled. It opens the report popup anchored to the
        // tapped view.
        if (position == 4) {
          reportPopup.showPopup(v)
        }
      }
    })
  }

  /**
   * -1 means no page has been recorded yet. getCurrentIndex reports that state as 0.
   */
  private var previousPosition: Int = -1
  override fun getCurrentIndex(): Int {
    return if (previousPosition == -1) {
      0
    } else {
      previousPosition
    }
  }

  override fun onDataSetChanged() {
    imageAdapter.notifyDataSetChanged()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.wallpaper_preview_collect -> {
        MobclickAgent.onEvent(this, "wallpaper_detail_collection")
        // The current selected state of the collect button decides the request: 0 when it is
        // already selected, 1 otherwise. onCollectStatusChanged keeps that state in sync.
        presenter.collect(if (findViewById<TextView>(R.id.wallpaper_preview_collect).isSelected) 0 else 1)
      }
      R.id.wallpaper_preview_share -> {
        MobclickAgent.onEvent(this, "wallpaper_detail_share")
        // Nothing is shared when the presenter has no current item.
        presenter.getCurrentItem()?.apply {
          ShareBottomSheet.showShareDialog(
            this@WallpaperPreviewActivity,
            ShareEntity(url = this.url, shareType = 1)
          )
        }
      }
      R.id.wallpaper_preview_download -> {
        MobclickAgent.onEvent(this, "wallpaper_detail_download")
        presenter.saveToLocal(null)
      }
      R.id.wallpaper_preview_wallpaper -> {
        MobclickAgent.onEvent(this, "wallpaper_detail_set")
        presenter.setWallPaper(false, null)
      }
      R.id.wallpaper_preview_lock_screen -> {
        MobclickAgent.onEvent(this, "wallpaper_detail_set_lock")
        presenter.setLockScreen()
      }
      // The close button opens the banner's reward dialog rather than closing the ad directly.
      R.id.wallpaper_preview_close -> bannerDelegate.showRewardDialog()
      R.id.wallpaper_preview_set_more -> {
        MobclickAgent.onEvent(this, "wallpaper_detail_recommend_tools")
        recommendToolsDialog.show()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    dismissLoadingDialog()
    bannerDelegate.release()
    presenter.release()
    // Clearing the shared entity stops a later preview from reusing this list.
    PreviewManager.getInstance().previewEntity = null
  }

  override fun applyImmersionBar(): ImmersionBarOptions? {
    return ImmersionBarOptions.Builder().keyboardEnable(false).build()
  }

  private fun updateTitle(titlePosition: Int = 0) {
    try {
      val listSize = previewEntity?.photoList?.size ?: 0
      // The left title shows a 1-based counter, for example position 2 of 5 photos gives "3/5".
      // With an empty list, rem by zero throws, and the catch leaves both titles unchanged.
      findViewById<TitleBarLayout>(R.id.photo_preview_title).setLeftTitle("${titlePosition.rem(listSize) + 1}/$listSize")
      // If the presenter has no current item, the function returns early and the centre title
      // keeps its previous text.
      findViewById<TitleBarLayout>(R.id.photo_preview_title).setCenterTitle(
        presenter.getCurrentItem()?.title
          ?: return
      )
    } catch (e: Exception) {
    }
  }

  override fun showLoadingDialog() {
    showLoadingTipDialog()
  }

  override fun dismissLoadingDialog() {
    dismissLoadingTipDialog()
  }

  override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    // The collect status is requested once data setup starts, and its result arrives through
    // onCollectStatusChanged.
    presenter.loadCollectStatus()
  }

  override fun onLikeNumberChanged(number: Int) {
    findViewById<TextView>(R.id.wallpaper_preview_like)?.text = number.toString()
  }

  override fun onCollectStatusChanged(isCollect: Boolean) {
    findViewById<TextView>(R.id.wallpaper_preview_collect).isSelected = isCollect
  }

  /**
   * An explanatory dialog comes first, and the system permission request is made only from its
   * positive button. permissionBlock runs only when WRITE_EXTERNAL_STORAGE is granted. Cancelling
   * or the negative button does nothing.
   */
  override fun requestStoragePermission(permissionBlock: (() -> Unit)?) {
    DialogFactory.showMessageDialog(this, "应用权限提示", "下载、设置壁纸需要存储权限",
      positiveListener = object : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
          dialog.dismiss()
          RxPermissions(this@WallpaperPreviewActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .`as`(bindLifecycle())
            .subscribe { granted ->
              if (granted)
                permissionBlock?.invoke()
            }
        }
      },
      negativeListener = QMUIDialogAction.ActionListener { _, _ -> },
      cancelable = true
    )
  }

  override fun showTipDialog(iconType: Int, tipWord: String) {
    showTip(iconType, tipWord)
  }

  override fun translucentFull(): Boolean {
    return true
  }

  companion object {
    fun launch(context: Context, previewEntity: PhotoPreviewEntity, isPaged: Boolean = false) {
      // The entity goes through the singleton instead of the Intent, and the chosen activity reads
      // it when it is constructed. isPaged true opens this activity; otherwise
      // WallpaperScrollablePreviewActivity is opened.
      PreviewManager.getInstance().previewEntity = previewEntity
      context.startActivity(
        Intent(
          context,
          if (isPaged) WallpaperPreviewActivity::class.java else WallpaperScrollablePreviewActivity::class.java
        )
      )
    }
  }
}
