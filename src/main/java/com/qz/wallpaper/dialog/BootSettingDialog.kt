/*
 * Explains the settings that keep the live wallpaper working after boot, or runs the caller's
 * block instead once the user has opted out. The QMUIDialog is built lazily on the first show call
 * that needs it. Its dismiss listener reads the checkbox and saves a never-remind flag in
 * WallpaperPrefs, and show reads that flag to decide between the dialog and the block.
 */
package com.qz.wallpaper.dialog

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.RomUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qz.wallpaper.R
import app.prefs.WallpaperPrefs

/** 开机启动后权限设置说明 */
class BootSettingDialog(private val context: Context, private val block: (() -> Unit)) {

    private val dialog: QMUIDialog by lazy {
        val builder = QMUIDialog.CheckBoxMessageDialogBuilder(context)
                .setTitle("动态壁纸设置")
                .setMessage(generateBootHintMessage())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
        // Both buttons just dismiss; the checkbox is read in the dismiss listener, so its state is
        // saved whichever button closes the dialog.
        builder.addAction("已设置", AlreadySetClickListener)
                .addAction("去设置", GoSettingsClickListener)
        val newDialog = builder.create()
        newDialog.setOnDismissListener {
            // When builder.isChecked() reports true on dismiss, the reminder is switched off for good.
            if (builder.isChecked()) {
                setBootNeverRemind()
            }
        }
        newDialog
    }

    private fun setBootNeverRemind() {
        WallpaperPrefs.setFlag("pref_live_wallpaper_boot_never_remind", true)
    }

    private fun generateBootHintMessage(): String {
        return if (RomUtils.isHuawei()) {
            "为防止设置消失,打开手机【设置/手机管理】-【电池】-【耗电排行】找到【${Utils.getApp().getString(R.string.app_name)}】," +
                    "【自动管理】关闭,【允许后台活动】开启即可;如已设置请忽略"
        } else {
            "为防止设置消失,打开手机【设置/手机管理】-【电池】-【耗电排行】找到【${Utils.getApp().getString(R.string.app_name)}】," +
                    "【自动管理】关闭,【允许后台活动】开启即可;如已设置请忽略"
        }
    }

    fun show() {
        if (WallpaperPrefs.getFlag("pref_live_wallpaper_boot_never_remind")) {
            // With the flag set, the dialog is never built and block runs at once; without it,
            // block is not called here at all.
            block.invoke()
        } else {
            dialog.apply {
                // The lazy dialog is reused, so calling show while it is already open does
                // nothing.
                if (!isShowing) {
                    show()
                }
            }
        }
    }
}
