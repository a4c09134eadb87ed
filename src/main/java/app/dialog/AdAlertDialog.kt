package app.dialog

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import api.ConfigHelper
import ad.nativeads.NativeAdListenerAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.qz.wallpaper.R

/**
 * Shows a confirm dialog. When ads are enabled, a native express ad is embedded and the dialog
 * opens only after the ad loads, or without the ad when the request fails.
 */
class AdAlertDialog(private val context: Context?) {
    private var dialog: QMUIDialog? = null
    /**
     * Blocks overlapping showDialog calls. It is cleared after the dialog is built, or when a load
     * returns no ad or fails.
     */
    private var loadingAd = false
    private lateinit var adAlert: AdAlertBuilder

    private val adListener = object : NativeAdListenerAdapter() {
        override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
            list?.firstOrNull()?.let {
                showAdDialog(it)
                loadingAd = false
            } ?: kotlin.run { loadingAd = false }
        }

        // A failed request shows the dialog without an ad, as when ads are off.
        override fun onNoAD(error: AdError?) {
            showAdDialog(null)
            loadingAd = false
        }

        // An ad click closes the dialog, and the dismiss listener then destroys the ad view.
        override fun onADClicked(view: NativeExpressADView?) {
            dialog?.takeIf { it.isShowing }?.dismiss()
            dialog = null
        }
    }

    private val nativeExpressAD = NativeExpressAD(
        context,
        ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
        "YOUR_NATIVE_AD_POS_ID",
        adListener
    ).apply {
        setVideoPlayPolicy(1)
        setMaxVideoDuration(30)//设置视频最长时间
    }

    private fun showAdDialog(view: NativeExpressADView?) {
        context?.let {
            dialog = QMUIDialog.CustomDialogBuilder(it)
                .setLayout(R.layout.dialog_ad_alert)
                .setTitle(adAlert.title ?: "温馨提示")
                .addAction(adAlert.negative ?: "取消", object : QMUIDialogAction.ActionListener {
                    // A supplied action replaces the default dismiss, so it must close the dialog
                    // itself if needed.
                    override fun onClick(dialog: QMUIDialog?, which: Int) {
                        adAlert.negativeAction?.onClick(dialog, which)
                            ?: kotlin.run { dialog?.dismiss() }
                    }
                })//点击事件统一，外部通过adAlert传递下进来
                .addAction(adAlert.positive ?: "确定", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog?, which: Int) {
                        adAlert.positiveAction?.onClick(dialog, which)
                            ?: kotlin.run { dialog?.dismiss() }
                    }
                })
                .create()
            // Set before show so the ad view is destroyed however the dialog closes.
            dialog!!.setOnDismissListener(AdDismissListener(view))
            view?.apply {
                // 渲染广告并加入容器
                render()
                dialog?.let { dIt ->
                    val container = dIt.findViewById<FrameLayout>(R.id.ad_alert_container)
                    container?.addView(this)
                }
            }
            // The message goes into the view with id android.R.id.title. Nothing is set if the
            // layout lacks it.
            dialog!!.findViewById<AppCompatTextView>(android.R.id.title)?.text = adAlert.message
            dialog!!.show()
        }
    }

    /**
     * Calls made during a pending load are dropped. adAlert must be assigned before showAdDialog
     * reads it.
     */
    fun showDialog(adAlert: AdAlertBuilder) {
        if (!loadingAd) {
            loadingAd = true//加载标志
            this.adAlert = adAlert
            if (ConfigHelper.getConfig()?.isEnabled == true) {
                // Requests one ad. The dialog appears later in onADLoaded, and not at all if the
                // list is empty.
                nativeExpressAD.loadAD(1)
            } else {
                showAdDialog(null)
                loadingAd = false
            }
        }
    }


    /**
    @title 标题
    @message 内容
    @negative 取消按钮
    @negativeAction 取消按钮事件
    @positive 确定按钮
    @positiveAction 确定按钮事件
     */
    data class AdAlertBuilder(
        var title: String? = null,
        var message: String? = null,
        val negative: String? = null, val negativeAction: QMUIDialogAction.ActionListener? = null,
        val positive: String? = null, val positiveAction: QMUIDialogAction.ActionListener? = null
    )

}
