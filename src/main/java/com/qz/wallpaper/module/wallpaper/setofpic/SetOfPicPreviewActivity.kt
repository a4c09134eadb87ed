/*
 * Shows a photo set as a horizontal gallery that snaps one page at a time, with buttons for
 * setting, downloading, collecting, sharing, reporting and recommended tools. The photo set passes
 * through the PreviewManager singleton: start stores it, this activity reads it once when
 * constructed, and onDestroy clears it. setupViews finds the starting page, binds the adapter and
 * adds a scroll listener. That listener records each settled page in previousPosition, updates the
 * title and tells the presenter. The presenter reads the page back through getCurrentIndex and
 * answers through the contract callbacks such as onCollectStatusChanged and onDataSetChanged.
 */
package com.qz.wallpaper.module.wallpaper.setofpic

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import app.ad.listener.AdEventListener
import app.dialog.DialogFactory
import com.qz.wallpaper.dialog.RecommendToolsDialog
import app.dialog.ReportItem
import app.dialog.ReportPopupWindows
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import com.qz.wallpaper.module.wallpaper.preview.PhotoEntity
import com.qz.wallpaper.module.wallpaper.preview.PhotoPreviewEntity
import wallpaper.preview.PreviewManager
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewContract
import com.tbruyelle.rxpermissions2.RxPermissions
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
import kotlin.math.max
import wallpaper.picture.entity.PhotoPreviewPresenter as SetOfPicPreviewPresenter

class SetOfPicPreviewActivity : BaseActivity(), WallpaperPreviewContract.View, View.OnClickListener {

    /**
     * Read once when the activity object is built, so start must have stored the entity first; if
     * it is null, the gallery and presenter get an empty list.
     */
    private val previewEntity = PreviewManager.getInstance().previewEntity

    private val imageAdapter =
        object :
            BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_wallpaper_preview) {
            override fun convert(helper: BaseViewHolder, item: PhotoEntity) {
                ImageLoaderManager.display(helper.getView(android.R.id.icon), item.imageUrl)
                // Tapping any image flips the bottom action bar between VISIBLE and INVISIBLE, so
                // it keeps its space in the layout while hidden.
                helper.itemView.setOnClickListener {
                    findViewById<LinearLayout>(R.id.wallpaper_preview_ll)
                        .let {
                            it.visibility = if (it.visibility == View.VISIBLE) {
                                View.INVISIBLE
                            } else {
                                View.VISIBLE
                            }
                        }
                }
            }
        }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(
            this@SetOfPicPreviewActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * The presenter is created on first use and works over the same photo list the adapter shows,
     * so positions in the adapter match positions in the presenter.
     */
    private val presenter by lazy {
        return@lazy SetOfPicPreviewPresenter(
            this,
            this,
            previewEntity?.photoList ?: ArrayList()
        )
    }

    private val snapHelper = PagerSnapHelper()

    /**
     * -1 means no page has settled yet; getCurrentIndex reports that as 0.
     */
    private var previousPosition = -1

    /**
     * Lazy because it looks up the ad container, which exists only after the layout is set; the
     * call to load in setupViews creates it.
     */
    private val bannerDelegate by lazy {
        val adListener = object : AdEventListener {
            // The close button is visible only while an ad is showing and is hidden again when the
            // ad closes.
            override fun onAdShow(views: List<View>?) {
                findViewById<ImageView?>(R.id.wallpaper_preview_close)?.visibility=
                    View.VISIBLE
            }

            override fun onError(code: Int, message: String?) {
            }

            override fun onAdClosed() {
                findViewById<ImageView?>(R.id.wallpaper_preview_close)?.visibility=
                    View.GONE
            }

        }
        return@lazy WallpaperBannerDelegate(
            this@SetOfPicPreviewActivity,
            findViewById(R.id.wallpaper_preview_ad),
            adListener
        )
    }

    private val reportPopup by lazy {
        // The item is asked for when a report is made, not when the popup is built; with no
        // current item the supplier returns null.
        ReportPopupWindows() {
            presenter.getCurrentItem()?.let {
                ReportItem(it.imageUrl, it.title)
            }
        }
    }

    override fun getCurrentIndex(): Int {
        // For example, -1 gives 0 and 3 gives 3.
        return previousPosition.takeIf { it != -1 } ?: 0
    }

    override fun onDataSetChanged() {
        imageAdapter.notifyDataSetChanged()
    }

    override fun registerListener() {
        findViewById<RadiusTextView>(R.id.wallpaper_preview_wallpaper).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_download).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_collect).setOnClickListener(this)
        findViewById<TextView>(R.id.wallpaper_preview_share).setOnClickListener(this)
        findViewById<RadiusTextView>(R.id.wallpaper_preview_set_more).setOnClickListener(this)

        findViewById<ImageView>(R.id.wallpaper_preview_close).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each action logs an analytics event before it hands the work to the presenter.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.wallpaper_preview_wallpaper -> {
                MobclickAgent.onEvent(this, "setOfPic_preview_set")
                presenter.setWallPaper(false, null)
            }
            R.id.wallpaper_preview_download -> {
                MobclickAgent.onEvent(this, "setOfPic_preview_download")
                presenter.saveToLocal(null)
            }
            R.id.wallpaper_preview_collect -> {
                MobclickAgent.onEvent(this, "setOfPic_preview_collection")
                // Passes 1 when the button is not selected and 0 when it is; the button's selected
                // state changes only later, through onCollectStatusChanged.
                presenter.collect(if (!findViewById<TextView>(R.id.wallpaper_preview_collect).isSelected) 1 else 0)
            }
            R.id.wallpaper_preview_share -> {
                MobclickAgent.onEvent(this, "setOfPic_preview_share")
                // Nothing is shared when the presenter has no current item.
                presenter.getCurrentItem()?.let {
                    ShareBottomSheet.showShareDialog(
                        this,
                        ShareEntity(url = it.imageUrl, shareType = 1)
                    )
                }
            }

            R.id.wallpaper_preview_close -> {
                // The close button opens the delegate's reward dialog instead of hiding the ad
                // directly.
                bannerDelegate.showRewardDialog()
            }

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
        // Clearing the shared entity means a later launch that skips start finds null and shows an
        // empty list.
        PreviewManager.getInstance().previewEntity = null
    }

    override fun onLikeNumberChanged(number: Int) {
        //Nothing
    }

    override fun applyImmersionBar(): ImmersionBarOptions? {
        return ImmersionBarOptions.Builder().keyboardEnable(false).build()
    }

    /**
     * The default index of 0 gives the first page.
     */
    private fun setCurrentPageIndex(index: Int = 0) {

        //适配传入一个大于size的值
        try {
            val size = previewEntity?.photoList?.size ?: 0
            // The modulo keeps the shown number within the set: index 7 with size 5 shows "3/5".
            // With size 0, % throws ArithmeticException, which the catch below swallows, and the
            // title stays as it was.
            findViewById<TitleBarLayout>(R.id.photo_preview_title).setLeftTitle("${(index % size) + 1}/$size")

            // The centre title comes from the presenter's current item, not from index.
            presenter.getCurrentItem()?.title?.let {
                findViewById<TitleBarLayout>(R.id.photo_preview_title).setCenterTitle(it)
            }
        } catch (ex: Exception) {

        }
    }

    override fun showLoadingDialog() {
        showLoadingTipDialog()
    }

    override fun dismissLoadingDialog() {
        dismissLoadingTipDialog()
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_set_of_pic_preview
    }


    override fun setupViews() {
        super.setupViews()
        MobclickAgent.onEvent(this, "setOfPic_preview")
        Observable.create<Int> {
            // indexOfFirst gives -1 when no photo's url equals currUrl, and a null list falls
            // through to 0. The max below turns -1 into 0, so an unknown currUrl opens the first
            // page.
            it.onNext(previewEntity?.let {
                it.photoList?.indexOfFirst { img ->
                    img.url == it.currUrl
                }
            } ?: 0)
        }.compose(RxSchedulers.applySchedulers())
            .`as`(bindLifecycle())
            .subscribe {
                val index = max(it, 0)
                findViewById<RecyclerView>(R.id.photo_preview_rcv).run {
                    this.layoutManager = linearLayoutManager
                    snapHelper.attachToRecyclerView(this)
                    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // After a fling the snap helper finds the view that was centred; with
                            // no such view the position falls back to 0.
                            val snap = snapHelper.findSnapView(this@run.layoutManager)
                            val position = if (snap != null) linearLayoutManager.getPosition(snap) else 0
                            //防止重复刷新
                            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                previousPosition != position
                            ) {
                                previousPosition = position
                                //设置当前页标题
                                setCurrentPageIndex(position)
                                presenter.onPageChanged(position)
                            }
                        }
                    })
                    this.adapter = imageAdapter
                    imageAdapter.setNewData(previewEntity?.photoList ?: ArrayList())
                    // previousPosition is set before the scroll, so an idle event that settles on
                    // this starting page is not reported as a page change.
                    previousPosition = index
                    this.scrollToPosition(index)
                    // The title is set directly here because scrollToPosition does not pass
                    // through the listener's page-change branch.
                    setCurrentPageIndex(index)
                }
            }

        //标题栏
        findViewById<TitleBarLayout>(R.id.photo_preview_title).titleBarListener = (object :
            TitleBarLayout.TitleBarListener {
            override fun onTitleBarItemClick(v: View, position: Int) {
                // Only the title bar item at position 4 opens the report popup; clicks on every
                // other item are ignored.
                if (position == 4) {
                    reportPopup.showPopup(v)
                }
            }
        })

        // This first touch creates the banner delegate, after the layout exists.
        bannerDelegate.load()
    }

    override fun onCollectStatusChanged(collected: Boolean) {
        findViewById<TextView>(R.id.wallpaper_preview_collect).isSelected = collected
    }

    override fun requestStoragePermission(grantedAction: (() -> Unit)?) {

        // An explanation dialog comes first, and the system permission request runs only from its
        // positive button. grantedAction runs only when the permission is granted; a denial, the
        // negative button or cancelling does nothing more.
        DialogFactory.showMessageDialog(
            this,
            "应用权限提示",
            "下载、设置壁纸需要存储权限",
            positiveListener = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    RxPermissions(this@SetOfPicPreviewActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .`as`(bindLifecycle())
                        .subscribe {
                            if (it) {
                                grantedAction?.let { grantedAction ->
                                    grantedAction()
                                }
                            }
                        }
                }
            },
            negativeListener = NoopActionListener,
            cancelable = true
        )
    }

    override fun showTipDialog(iconType: Int, tipWord: String) {
        showTip(iconType, tipWord)
    }

    override fun translucentFull(): Boolean {
        return true
    }


    /**
     * Used for the negative button, and it does nothing when clicked.
     */
    private object NoopActionListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
        }
    }

    companion object {
        fun start(
            context: Context,
            previewEntity: PhotoPreviewEntity
        ) {
            // Must be set before the launch, because the new activity reads the entity when its
            // object is built.
            PreviewManager.getInstance().previewEntity = previewEntity
            context.startActivity(Intent(context, SetOfPicPreviewActivity::class.java))
        }
    }




    /**
     * Passes the chosen file's absolute path back to the recommend-tools dialog along with its
     * type.
     */
    private val onFileChosen: (type: Int, file: File) -> Unit = { type, file ->
        recommendToolsDialog.onFileSelected(type, file.absolutePath)
    }

    private val recommendToolsDialog by lazy {
        // The dialog's choice goes to the presenter together with onFileChosen, so the file the
        // presenter produces comes back to this same dialog.
        RecommendToolsDialog(this) {
            presenter.handleRecommendTool(it, onFileChosen)
        }

    }

}
