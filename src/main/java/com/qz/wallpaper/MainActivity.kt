/*
 * setupViews creates one fragment per TabItem, in declaration order, and gives the tab entries and
 * fragments to the tab layout, which swaps them in main_container. It then builds the launch
 * permission dialog and keeps it only when it must be shown. The reference is released when the
 * dialog's callback fires or the activity is destroyed.
 */
package com.qz.wallpaper

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.prefs.CommConfigPrefs
import com.blankj.utilcode.util.PermissionUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.privibex.framework.base.BaseActivity
import com.qz.wallpaper.module.index.entity.TabItem

/**
 * The main screen: the five tabs of TabItem, each showing its fragment above the tab bar.
 */
@Route(path = "/main/activity")
class MainActivity : BaseActivity() {
    private val tabLayout: CommonTabLayout get() = findViewById(R.id.main_tab_layout)
    private var launchPermissionDialog: LaunchPermissionDialog? = null

    companion object {
        /** Set before the launch permission prompt sends the user out of the app and back. */
        @JvmField
        var SKIP_RESTART_APP = false
    }

    override fun initLayoutResId(savedInstanceState: Bundle?) = R.layout.activity_main

    override fun setupViews() {
        // clazz.newInstance needs a public no-argument constructor; fragment i belongs to tab i.
        val fragments = TabItem.values().map { it.clazz.newInstance() as Fragment }
        tabLayout.setTabData(ArrayList<CustomTabEntity>(TabItem.values().map { it.tabEntity }), this, R.id.main_container, ArrayList(fragments))
        // The privacy consent, then the launch permissions, unless the policy is agreed and they are granted; it closes once they are answered.
        launchPermissionDialog = LaunchPermissionDialog(this) { launchPermissionDialog?.release() }
            .takeIf { !CommConfigPrefs.isPolicyAgreed || !PermissionUtils.isGranted(*it.permissions) }?.apply { show() }
    }

    override fun onDestroy() {
        launchPermissionDialog?.release()
        super.onDestroy()
    }

    /** Selects the tab at a TabItem ordinal. */
    fun switchTab(index: Int) {
        tabLayout.currentTab = index
    }
}
