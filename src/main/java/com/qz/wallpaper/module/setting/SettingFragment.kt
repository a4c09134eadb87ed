/*
 * Wires the settings rows. Agreement, privacy and about route through UriRouter, cache clearing
 * runs Glide's disk-cache clear on a new thread, and the two account rows end the session through
 * UserManager and close the host activity. Only the write-off row reports an event first.
 */
package com.qz.wallpaper.module.setting

import app.config4.AppRoutes
import app.image.target.GlideImageLoader
import app.route.handler.UriRouter
import app.wallpaper.ui.EventReporter
import app.wallpaper.ui.TitleBarFragment
import com.qz.wallpaper.R
import com.qz.wallpaper.module.user.entity.UserManager
import com.qz.wallpaper.widget.SettingItemLayout

/**
 * 系统设置: agreement, privacy and about pages, clearing the image cache, and write-off and logout (shown only while logged in).
 */
class SettingFragment : TitleBarFragment() {

    override fun createContentView() = R.layout.fragment_setting

    override fun setupViews() {
        setTitle("系统设置")
        val view = requireView()
        view.findViewById<SettingItemLayout>(R.id.setting_agreement).setOnItemClickListener { UriRouter.route(AppRoutes.agreementUrl) }
        view.findViewById<SettingItemLayout>(R.id.setting_privacy).setOnItemClickListener { UriRouter.route(AppRoutes.privacyUrl) }
        view.findViewById<SettingItemLayout>(R.id.setting_about).setOnItemClickListener { UriRouter.route("/user/about") }
        view.findViewById<SettingItemLayout>(R.id.setting_clear_cache).setOnItemClickListener {
            // Glide clears its disk cache only off the main thread.
            val context = requireContext().applicationContext
            // The application context is captured so the thread holds no reference to the
            // fragment's own context.
            Thread { GlideImageLoader().clearDiskCache(context) }.start()
        }
        view.findViewById<SettingItemLayout>(R.id.setting_write_off).apply {
            // Visibility is decided once here from the login state, so a login that happens while
            // this screen is open does not show the row.
            visibility = if (UserManager.instance.isLogin()) android.view.View.VISIBLE else android.view.View.GONE
            setOnItemClickListener {
                // The userId is read before logout runs, and it is null when no user info is
                // stored.
                EventReporter.reportWriteOff(requireContext(), UserManager.instance.getUserInfo()?.userId)
                UserManager.instance.logout()
                // activity is null once the fragment is detached, and then nothing is finished.
                activity?.finish()
            }
        }
        view.findViewById<SettingItemLayout>(R.id.setting_logout).apply {
            visibility = if (UserManager.instance.isLogin()) android.view.View.VISIBLE else android.view.View.GONE
            setOnItemClickListener {
                UserManager.instance.logout()
                activity?.finish()
            }
        }
    }
}
