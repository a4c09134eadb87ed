/*
 * Shows a dialog the user cannot cancel that asks for storage access. When its button is tapped,
 * it requests read and write external storage together through RxPermissions. The dialog is built
 * on the first show call and reused on later calls, and show also stores the callback that the
 * request result later invokes. Every outcome of the request, including denial, invokes that
 * callback and then calls release, which dismisses the dialog and clears the pending subscription.
 */
package com.qz.wallpaper.dialog

import android.Manifest
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import app.view.util.setOnClick
import app.dialog.DialogFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qz.wallpaper.R
import io.reactivex.disposables.CompositeDisposable

class StoragePermissionDialog(private val activity: AppCompatActivity) {

    /**
     * Holds the permission request subscription so release can dispose of it, even if the dialog
     * is closed before a result arrives.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Replaced on each show call and invoked on every result branch below, so it runs after a
     * denial as well as after a grant.
     */
    private var grantedCallback: (() -> Unit)? = null

    /**
     * Built once and never reset to null, so release only dismisses it and a later show reuses the
     * same instance.
     */
    private var dialog: QMUIDialog? = null

    fun show(callback: (() -> Unit)? = null) {
        this.grantedCallback = callback
        if (dialog == null) {
            dialog = object :
                QMUIDialog.CustomDialogBuilder(activity) {
                override fun configRootLayout(rootLayout: QMUIDialogRootLayout) {
                    //设置dialog宽度
                    rootLayout.setMinWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60f))
                }

                override fun onAfterCreate(
                    dialog: QMUIDialog,
                    rootLayout: QMUIDialogRootLayout,
                    context: Context
                ) {
                    val tvTitle: TextView =
                        rootLayout.findViewById(R.id.storage_permission_title)
                    tvTitle.text = context.getString(R.string.app_name) + "需要下列权限才能正常使用"
                    val btnApply: QMUIRoundButton =
                        rootLayout.findViewById(R.id.storage_permission_apply)
                    btnApply.setOnClick {
                        requestStoragePermission()
                    }
                }
            }
                .setLayout(R.layout.dialog_storage_permission)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
        }
        dialog?.run {
            // Skips show when the dialog is already visible, as happens if show is called twice
            // before a result.
            if (!isShowing) show()
        }
    }

    /**
     * Clearing cancels the pending request but keeps the container usable, so a later show can
     * request again.
     */
    fun release() {
        dialog?.run {
            if (isShowing) dismiss()
        }
        compositeDisposable.clear()
    }

    private fun requestStoragePermission() {
        // The combined request emits one result for both permissions. It is granted only if both
        // are granted, and it carries the rationale flag if either was denied without
        // never-ask-again.
        compositeDisposable.add(
            RxPermissions(activity).requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                if (it.granted) {
                    grantedCallback?.invoke()
                    // release dismisses the prompt and clears the composite, which holds this
                    // subscription too.
                    release()
                } else if (it.shouldShowRequestPermissionRationale) {
                    // A plain denial is treated like a grant here: the callback runs and the
                    // prompt closes without asking again.
                    grantedCallback?.invoke()
                    release()
                    // 用户拒绝了该权限，没有选中『不再询问』
                } else {
                    //用户拒绝了该权限，并且选中『不再询问』
                    DialogFactory.showMessageDialog(activity, "温馨提示", activity.resources.getString(R.string.app_name)
                            + "需要获取["
                            + "存储空间" + "]权限,用于下载、缓存、设置图片和视频", "去开启",
                        QMUIDialogAction.ActionListener { dialog, which ->
                            dialog.dismiss()
                            // The callback runs right after the settings screen is opened, without
                            // waiting for the user to change anything there.
                            PermissionUtils.launchAppDetailsSettings()
                            grantedCallback?.invoke()
                            release()
                        }, "取消", QMUIDialogAction.ActionListener { dialog, which ->
                            dialog.dismiss()
                            // Cancelling also invokes the callback, so the caller continues even
                            // though no permission was granted.
                            grantedCallback?.invoke()
                            release()
                        }, false)
                }
            }
        )
    }
}
