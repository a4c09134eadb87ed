package com.qz.wallpaper.module.wallpaper.collect

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.Ui
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.User
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.preview.PhotoEntity
import com.qz.wallpaper.module.wallpaper.preview.PhotoPreviewEntity
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** A logged-in user collects a wallpaper in its preview and finds it under 我的收藏. */
@RunWith(RobolectricTestRunner::class)
class CollectWallpaperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun collectedWallpaperShowsInMyCollectionAndIsSetOnTheFirstTap() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000) // OkDownload checks free space, none by Robolectric's default
        BmobRepository.loginByAccount("13800000002", "123456", object : BmobCallback<User> {
            override fun onSuccess(t: User?) {}
            override fun onFailure(e: BmobException?) {}
        })
        assertTrue(Ui.idleUntil { BmobUser.isLogin() })
        val url = System.getProperty("wallpaper.api.baseUrl") + "img/w03.jpg"
        WallpaperPreviewActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get(), PhotoPreviewEntity(arrayListOf(PhotoEntity(url, "浪花")), url), true)
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val collect = preview.findViewById<android.view.View>(R.id.wallpaper_preview_collect)
        Ui.tap(collect)
        assertTrue(Ui.idleUntil { collect.isSelected })

        // 我的收藏, as the /user/collect route opens it
        val mine = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.createIntent(app, WallpaperCollectFragment::class.java, null)).setup().get()
        val list = Ui.waitFor {
            val page = mine.supportFragmentManager.findFragmentById(R.id.fragment_holder)!!.childFragmentManager.fragments.firstOrNull { it.userVisibleHint && it.isResumed }
            page?.requireView()?.findViewById<RecyclerView>(R.id.uikit_recycler_view)?.takeIf { it.adapter?.itemCount == 1 }
        }!!
        Ui.layOut(mine.window.decorView)
        Ui.tap(list.getChildAt(0).findViewById(android.R.id.icon))
        val shown = Robolectric.buildActivity(CollectPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Ui.tap(shown.findViewById(R.id.local_preview_set_wallpaper))
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        assertTrue(Ui.idleUntil { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null })
    }
}
