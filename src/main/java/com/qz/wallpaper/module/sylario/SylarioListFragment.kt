/*
 * Shows a three-column, page-refreshed grid of emoticons for one category, and lets the user send
 * an item or save it to local storage through a share sheet. Tapping an item either opens the
 * share sheet or, every adInterval taps, asks the user to unlock by watching a reward video.
 * Closing that video resets the shared companion counter adShowTimes, which reopens the share
 * path. Saving checks storage permission, then downloads the file off the main thread and tells
 * the album about it. A banner ad sits at the bottom, and its close button is shown or hidden as
 * the ad appears or closes.
 */
package com.qz.wallpaper.module.sylario

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.PermissionUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.data.bmob.table.Doutu
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import app.ad.listener.AdEventListener
import ad.manager.AdListenerManager
import com.qz.wallpaper.ad.reward.listener.RewardVideoListener
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.qz.wallpaper.common.PageRefreshFragment
import com.qz.wallpaper.common.activity.ShareFragmentHolderActivity
import app.route.handler.UriRouter
import api.ConfigHelper
import app.dialog.AdAlertDialog
import app.dialog.DialogFactory
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import app.dialog.SharePlatform
import app.wallpaper.WallpaperUtils
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.AppOperator
import com.privibex.framework.uikit.smartrefresh.RequestApi
import com.privibex.framework.uikit.smartrefresh.SmartRefreshContract
import com.privibex.framework.uikit.smartrefresh.SmartRefreshOptions
import com.privibex.framework.uikit.smartrefresh.SmartRefreshRcvOptions
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import io.reactivex.functions.Consumer
import java.io.File

class SylarioListFragment : PageRefreshFragment<SylarioCategoryRespEntity<Doutu, SylarioItemWrapper>, SylarioItemWrapper>(),
    RewardVideoListener {
    /**
     * Lazy because it calls requireView(), so it must first be touched after the view exists;
     * setupViews() does that by calling load().
     */
    private val bannerDelegateLazy by lazy {
        WallpaperBannerDelegate(
            requireActivity(),
            requireView().findViewById(R.id.sylario_ad),
            object : AdEventListener {
                // The close icon is visible only while a banner is on screen.
                override fun onAdShow(views: List<View>?) {
                    view?.findViewById<ImageView>(R.id.sylario_ad_close)?.visibility = View.VISIBLE
                }

                override fun onAdClosed() {
                    view?.findViewById<ImageView>(R.id.sylario_ad_close)?.visibility = View.GONE
                }

                override fun onError(code: Int, message: String?) {

                }
            })
    }
    private val adAlertDialogLazy by lazy {
        AdAlertDialog(requireContext())
    }
    /**
     * Missing config means ads are on and the unlock interval is 12 taps.
     */
    private val showAd = ConfigHelper.getConfig()?.isBannerEnabled ?: true
    private val adInterval = ConfigHelper.getConfig()?.adInterval ?: 12

    /**
     * Resetting to 1 restarts the tap cycle, so the next adInterval - 1 taps go straight to the
     * share sheet.
     */
    override fun onAdClose() {
        adShowTimes = 1
    }

    override fun onReceivedReward() {
    }

    override fun onAdShow() {
    }

    override fun onError(code: Int, message: String?) {
    }

    override fun onDestroy() {
        // Releases the banner and unregisters this listener, pairing with addListener in
        // setupViews().
        bannerDelegateLazy.release()
        AdListenerManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun createAdapter(): BaseQuickAdapter<SylarioItemWrapper, BaseViewHolder>? {
        // Worked example with adInterval 12: adShowTimes starts at 1, and each of the first 11
        // taps opens the share sheet and increments it, reaching 12. On tap 12, 12 % 12 == 0, so
        // the unlock dialog shows and the counter is not incremented. Every later tap shows the
        // dialog again until onAdClose() sets it back to 1. An interval of 0 is excluded to avoid
        // a modulo by zero.
        return SylarioAdapter(requireContext()) { item ->
            MobclickAgent.onEvent(requireContext(), "sylario_list_item_click")
            // Every adInterval clicks the user has to unlock the emoticons with a reward video
            if (showAd && adInterval != 0 && adShowTimes % adInterval == 0) {
                showUnlockDialog()
            } else {
                adShowTimes++
                item.url?.let {
                    val platforms = arrayListOf<SharePlatform>()
                    platforms.add(SharePlatform(R.drawable.umeng_socialize_wechat, "微信表情", 0))
                    platforms.add(SharePlatform(R.drawable.umeng_socialize_fav, "下载到本地", -1))
                    // The block downloads the url directly when storage permission is already
                    // held. Otherwise it routes through the explanation dialog, and the download
                    // only runs if the user then grants permission.
                    val entity = ShareEntity(url = it, shareType = 5, platforms = platforms, block = {
                        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestStoragePermission {
                                download(it)
                            }
                        } else {
                            download(it)
                        }
                    })
                    ShareBottomSheet.showShareDialog(requireActivity(), entity)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_sylario_list

    override fun createPresenter(): SmartRefreshContract.Presenter<SylarioCategoryRespEntity<Doutu, SylarioItemWrapper>, SylarioItemWrapper> =
        PagedRequestPresenter(this, arguments?.getString(EXTRA_CID))

    override fun createRequestParams() = RequestApi<SylarioCategoryRespEntity<Doutu, SylarioItemWrapper>>()

    override fun recyclerViewOptions(): SmartRefreshRcvOptions {
        return SmartRefreshRcvOptions(GridLayoutManager(context, 3))
            .withBackgroundColor(R.color.color_f5f5f5)
            .withItemDecoration(GridDividerItemDecoration())
    }

    override fun smartRefreshOptions(): SmartRefreshOptions {
        return super.smartRefreshOptions().withEnableNoMoreTip(true)
    }

    private fun download(url: String) {
        // Keeps everything after the last "/", so the meme lands in the emoticon folder itself.
        // With no slash, lastIndexOf gives -1, so the whole url is used.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        val file = File(StorageHelper.getPath(fileName, StorageType.TYPE_EMOTICON))
        // The parent folder is created here so the downloader can write into it.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        // A file already saved under the same name is not fetched again; the user only sees the
        // saved toast.
        if (!file.exists()) {
            AppOperator.execute(DownloadRunnable(url, file, fileName))
        } else {
            ToastUtils.showShort("已保存到本地")
        }
    }

    /**
     * A static nested class, so the runnable holds only the url, file and name, not the fragment.
     */
    class DownloadRunnable(private val url: String, private val file: File, private val fileName: String) : Runnable {
        override fun run() {
            // Downloads into the target file's folder under the same name that download() checked,
            // so a later tap finds it via file.exists().
            DownloadTask.Builder(url, file.parentFile)
                    .setFilename(fileName)
                    .build()
                    .execute(object : DownloadListener2() {
                        override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?) {
                            // Only a completed download refreshes the album and shows the toast;
                            // any other end cause is silent.
                            if (cause == EndCause.COMPLETED) {
                                WallpaperUtils.notifyAlbumUpdate(Utils.getApp(), file)
                                ToastUtils.showShort("已保存到本地")
                            }
                        }
                        override fun taskStart(task: DownloadTask) {
                        }
                    })
        }
    }

    override fun setupViews() {
        super.setupViews()
        // Registers for reward video callbacks so onAdClose() can reset the tap counter.
        AdListenerManager.getInstance().addListener(this)
        // A missing title falls back to an empty string.
        titleBarDelegate.setTitle(arguments?.getString(EXTRA_TITLE) ?: "")
        titleBarDelegate.setBackgroundColorRes(android.R.color.white)
        // This button gives a direct way into the unlock dialog, apart from the tap cycle.
        requireView().findViewById<RadiusTextView>(R.id.sylario_unlock).setOnClickListener {
            showUnlockDialog()
        }
        requireView().findViewById<ImageView>(R.id.sylario_ad_close).setOnClickListener {
            bannerDelegateLazy.showRewardDialog()
        }
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).run {
            val config = ConfigHelper.getConfig()
            // The bottom banner area is hidden when no config is loaded, even though showAd treats
            // missing config as enabled.
            visibility = if (config != null && config.isBannerEnabled) View.VISIBLE else View.GONE
        }
        bannerDelegateLazy.load()
        // Any exception from binding the adapter is swallowed so the rest of setup is unaffected.
        try {
            (adapter as? BaseQuickAdapter<*, *>)?.bindToRecyclerView(recyclerView)
        } catch (e: Exception) {
        }
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        // The first page loads only when the fragment is lazily shown, not when it is created.
        refresh()
    }

    private fun requestStoragePermission(grantedAction: (() -> Unit)?) {
        DialogFactory.showMessageDialog(requireContext(), "应用权限提示", "下载表情需要存储权限",
            positiveListener = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, which: Int) {
                    dialog.dismiss()
                    // The system request runs only after the user accepts the explanation dialog.
                    // A denial calls nothing, and cancelling the dialog does nothing.
                    RxPermissions(this@SylarioListFragment)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .`as`(bindLifecycle())
                            .subscribe(Consumer {
                                if (it) {
                                    grantedAction?.invoke()
                                }
                            })
                }
            },
            negativeListener = QMUIDialogAction.ActionListener { _, _ -> },
            cancelable = true)
    }

    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_TITLE = "extra_title"
        /**
         * Lives in the companion, so the tap count is shared by every instance of this list and
         * survives leaving the screen.
         */
        var adShowTimes = 1

        fun launch(context: Context, cid: String? = null, title: String? = null) {
            // Both extras are always written, even when null; readers handle null with "?:" or by
            // passing it on.
            ShareFragmentHolderActivity.start(context, SylarioListFragment::class.java, Bundle().apply {
                putString(EXTRA_CID, cid)
                putString(EXTRA_TITLE, title)
            })
        }
    }

    private fun showUnlockDialog() {
        adAlertDialogLazy.showDialog(AdAlertDialog.AdAlertBuilder(title = "温馨提示",
            message = "观看一次视频，解锁表情发送到微信、下载到本地~",
            positiveAction = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, which: Int) {
                    // Only starts the reward flow. The counter is reset later by onAdClose(), not
                    // here, so dismissing this dialog alone leaves taps locked.
                    UriRouter.route("/game/reward?appkey=YOUR_APP_KEY&slotId=YOUR_SLOT_ID&adType=1")
                    MobclickAgent.onEvent(requireContext(), "sylario_list_unlock")
                    dialog.dismiss()
                }
            }
        ))
    }


}
