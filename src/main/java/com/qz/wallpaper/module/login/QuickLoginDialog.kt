/*
 * Wraps a plain AlertDialog asking the user to sign in; it keeps no state, so each show() builds a
 * new dialog.
 */
package com.qz.wallpaper.module.login

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/**
 * The login prompt: leads into the phone login flow (LoginActivity), which posts LoginEvent(true)
 * on success.
 */
class QuickLoginDialog(private val activity: FragmentActivity) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("登录")
            .setMessage("登录后可同步收藏、更换头像")
            .setPositiveButton("手机号登录") { dialog, _ ->
                dialog.dismiss()
                LoginActivity.start()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Same as show(), for callers using that name.
     */
    fun showDialog() = show()
}
