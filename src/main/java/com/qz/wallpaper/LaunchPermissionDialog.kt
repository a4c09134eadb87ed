/*
 * Shows a non-cancelable launch dialog that explains the app's permissions and, until the policy
 * is agreed, links to the user agreement and privacy terms. Tapping grant stores policy agreement,
 * sets a MainActivity flag, then calls grantedCallback at once when all five permissions are held,
 * or asks for them through RxPermissions. Granted storage alone is enough to proceed; otherwise a
 * StoragePermissionDialog is shown with the callback. Tapping deny opens a confirmation whose exit
 * action finishes the activity. Callers use show(), then release() to dispose the pending request
 * and dismiss both dialogs.
 */
package com.qz.wallpaper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.misc.DialogDismisser
import app.config4.AppRoutes
import app.dialog.DialogFactory
import app.route.handler.UriRouter
import app.prefs.CommConfigPrefs
import app.scalable.span.ClickableColorSpan
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.blankj.utilcode.util.SpanUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.qz.wallpaper.dialog.StoragePermissionDialog
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class LaunchPermissionDialog(private val activity: AppCompatActivity, private val grantedCallback: () -> Unit) {

    /**
     * Built eagerly at construction; cancel and outside-touch are off, so only the buttons or
     * release() close it.
     */
    private val dialog = object : QMUIDialog.CustomDialogBuilder(activity) {
        override fun configRootLayout(rootLayout: QMUIDialogRootLayout) {
            // Minimum width is the screen width less 60dp on each side combined, e.g. 1080px at
            // density 3 gives 1080 - 180 = 900px.
            rootLayout.setMinWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60f))
        }

        override fun onCreateContent(dialog: QMUIDialog, parent: QMUIDialogView, context: Context): View? {
            // The parent inflates the layout passed to setLayout; if it returns null, no text or
            // listeners are set up.
            return super.onCreateContent(dialog, parent, context)?.apply {
                val explain = findViewById<TextView>(R.id.launcher_permission_explain)
                setupExplain(explain)

                findViewById<RadiusTextView>(R.id.launcher_permission_request_grant)
                    .setOnClickListener { requestGrantPermissions() }

                findViewById<RadiusTextView>(R.id.launcher_permission_request_denied)
                    .setOnClickListener {
                        // The first action only closes this message via DialogDismisser, returning
                        // to the launch dialog; the second closes it and finishes the host
                        // activity.
                        DialogFactory.showMessageDialog(it.context, "温馨提示", "请您充分阅读并理解 《用户协议》 和 《隐私政策》各条款详细信息后，同意并接受用户隐私政策后，再开始使用" + getAppName() + "的服务",
                            "重新阅读", DialogDismisser, "退出", object : QMUIDialogAction.ActionListener {
                                override fun onClick(dialog: QMUIDialog?, index: Int) {
                                    dialog?.dismiss()
                                    activity.finish()
                                }
                            }, false)
                    }
            }
        }
    }.setLayout(R.layout.dialog_launch_permission).setCancelable(false)
        .setCanceledOnTouchOutside(false).create()

    private fun getAppName(): String {
        return activity.resources.getString(R.string.app_name)
    }

    /**
     * Cached at construction and flipped on the first grant tap, so the preference is written at
     * most once per instance.
     */
    private var policyAgreed = CommConfigPrefs.isPolicyAgreed

    /**
     * Requested together; the direct path needs every entry granted.
     */
    val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val compositeDisposable = CompositeDisposable()
    private var storagePermissionDialog: StoragePermissionDialog? = null

    private fun isStoragePermissionsGranted(): Boolean {
        return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun showStoragePermission() {
        // Created lazily and reused across repeated denials, so release() has a single instance to
        // free.
        if (storagePermissionDialog == null) {
            storagePermissionDialog = StoragePermissionDialog(activity)
        }
        storagePermissionDialog?.show {
            grantedCallback()
        }
    }

    private fun requestGrantPermissions() {
        // Agreement is saved as soon as grant is tapped, before any permission result, so denying
        // the system prompts still leaves it recorded.
        if (!policyAgreed) {
            policyAgreed = true
            CommConfigPrefs.setPolicyAgreed()
        }
        MainActivity.SKIP_RESTART_APP = true
        if (PermissionUtils.isGranted(*permissions)) {
            grantedCallback()
        } else {
            //申请存储
            compositeDisposable.add(RxPermissions(activity).requestEachCombined(*permissions)
                .subscribe(Consumer {
                    // granted: every requested permission was granted
                    if (it.granted) {
                        grantedCallback()
                    } else if (isStoragePermissionsGranted()) {
                        grantedCallback()
                    } else {
                        // Neither full nor storage grant: the dedicated storage dialog receives
                        // the callback instead.
                        showStoragePermission()
                    }
                }, IgnoreErrorConsumer.instance))
        }
    }

    fun show() {
        // Skips show when already visible, so repeated calls do not stack windows.
        dialog?.takeIf { it.isShowing.not() }?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun setupExplain(view: TextView) {
        val color = Color.parseColor("#4a88cc")
        // Reads the preference when the content is created, so text set after agreement is the
        // short permission notice without links.
        if (CommConfigPrefs.isPolicyAgreed) {
            view.text = "为保证您能正常使用" + getAppName() + ",需要使用以下权限"
        } else {
            // Transparent highlight hides the press tint that clickable spans would otherwise
            // paint.
            view.highlightColor = Color.TRANSPARENT
            SpanUtils.with(view).append("欢迎使用" + getAppName() + "软件!请您审慎阅读并理解").setForegroundColor(view.resources.getColor(R.color.color_2e2e2e))
                .append("《用户协议》").setForegroundColor(color).setClickSpan(ClickableColorSpan(color) {
                    UriRouter.route(AppRoutes.agreementUrl)
                })
                .append("与").setForegroundColor(view.resources.getColor(R.color.color_2e2e2e))
                .append("《隐私条款》").setForegroundColor(color).setClickSpan(ClickableColorSpan(color) {
                    UriRouter.route(AppRoutes.privacyUrl)
                })
                .append("各条款详细信息,了解我们如何收集、使用、存储和共享个人信息。进入" + getAppName() + "，需要使用以下权限")
                .setForegroundColor(view.resources.getColor(R.color.color_2e2e2e)).create()
        }
    }

    fun release() {
        // After dispose, any subscription later added to this composite is disposed immediately,
        // so grant taps no longer deliver results.
        compositeDisposable.dispose()
        storagePermissionDialog?.release()
        dialog.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Discards request errors; a failed request leaves the dialog open and grantedCallback
     * uncalled.
     */
    class IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }

        companion object {
            val instance = IgnoreErrorConsumer()
        }
    }
}
