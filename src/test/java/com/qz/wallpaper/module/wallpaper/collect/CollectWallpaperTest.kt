/*
 * Tests collecting wallpapers against the Bmob tables. One test collects from
 * WallpaperPreviewActivity, finds the single row under WallpaperCollectFragment, opens it in
 * CollectPreviewActivity and sets it as the system wallpaper. Another saves twenty
 * CollectWallpaper rows and checks that the preview marks the oldest as collected. The last test
 * puts unreadable text in the table's file and checks that the presenter still ends its refresh.
 * Every test logs in first through logIn. Ui.idleUntil returns whether its condition came true, so
 * each call is wrapped in assertTrue, and Ui.waitFor returns the first non-null value its block
 * produces.
 */
package com.qz.wallpaper.module.wallpaper.collect

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.Ui
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.BmobStore
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener
import app.wallpaper.collect.CollectWallpaperPresenter
import com.data.bmob.table.CollectWallpaper
import com.data.bmob.table.User
import com.liulishuo.okdownload.OkDownloadProvider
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
import java.io.File

/** A logged-in user collects a wallpaper in its preview and finds it under 我的收藏. */
@RunWith(RobolectricTestRunner::class)
class CollectWallpaperTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun logIn() {
        BmobRepository.loginByAccount("13800000002", "123456", object : BmobCallback<User> {
            override fun onSuccess(t: User?) {}
            override fun onFailure(e: BmobException?) {}
        })
        // Login is confirmed by polling BmobUser.isLogin rather than through the callbacks, which
        // stay empty.
        assertTrue(Ui.idleUntil { BmobUser.isLogin() })
    }

    @Test
    fun collectedWallpaperShowsInMyCollectionAndIsSetOnTheFirstTap() {
        // The permission is granted on the shadow application, so storage checks made by the
        // screens pass without a system dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000) // OkDownload checks free space, none by Robolectric's default
        Robolectric.setupContentProvider(OkDownloadProvider::class.java) // the manifest's provider: Robolectric creates none by itself
        logIn()
        // The address comes from the wallpaper.api.baseUrl system property, so the test uses
        // whatever server the build configures.
        val url = System.getProperty("wallpaper.api.baseUrl") + "img/w03.jpg"
        // A resumed plain Activity serves only as the starter; the true flag is the same argument
        // openPreview calls paged.
        WallpaperPreviewActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get(), PhotoPreviewEntity(arrayListOf(PhotoEntity(url, "浪花")), url), true)
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val collect = preview.findViewById<android.view.View>(R.id.wallpaper_preview_collect)
        Ui.tap(collect)
        // The collect view turns selected only after the collect request completes, which happens
        // asynchronously, hence the poll.
        assertTrue(Ui.idleUntil { collect.isSelected })

        // 我的收藏, as the /user/collect route opens it
        val mine = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.createIntent(app, WallpaperCollectFragment::class.java, null)).setup().get()
        val list = Ui.waitFor {
            // The holder's fragment hosts child pages, and only the resumed page that is visible
            // to the user carries the list being checked.
            val page = mine.supportFragmentManager.findFragmentById(R.id.fragment_holder)!!.childFragmentManager.fragments.firstOrNull { it.userVisibleHint && it.isResumed }
            // The list is accepted only once its adapter holds exactly one item, the wallpaper
            // collected above; until then the block yields null and waitFor keeps polling.
            page?.requireView()?.findViewById<RecyclerView>(R.id.uikit_recycler_view)?.takeIf { it.adapter?.itemCount == 1 }
        }!!
        // Laying out the window binds the rows, so getChildAt(0) returns a row view rather than
        // null.
        Ui.layOut(mine.window.decorView)
        // The icon inside the row is the tap target; the tap starts CollectPreviewActivity, which
        // the next line builds from the recorded intent.
        Ui.tap(list.getChildAt(0).findViewById(android.R.id.icon))
        val shown = Robolectric.buildActivity(CollectPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Ui.tap(shown.findViewById(R.id.local_preview_set_wallpaper))
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, which stays null until
        // the set completes.
        assertTrue(Ui.idleUntil { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null })
    }

    @Test
    fun aWallpaperPastTheFirstPageOfCollectionsShowsAsCollected() {
        logIn()
        // The current user is stored as each row's userId, so the rows belong to the logged-in
        // account.
        val user = BmobUser.getCurrentUser(User::class.java)
        // 20 collected, newest first as 我的收藏 lists them: the oldest is on the second page of 18
        val collected = (1..20).map { i ->
            CollectWallpaper().apply { url = System.getProperty("wallpaper.api.baseUrl") + "img/c$i.jpg"; userId = user }
                .also { it.save(object : SaveListener<String>() { override fun done(id: String?, e: BmobException?) {} }) }
        }
        CollectPreviewActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(),
            CollectPreviewParams(collected[0].url).apply { wallpapers.addAll(collected.reversed()) })
        val shown = Robolectric.buildActivity(CollectPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val collect = shown.findViewById<android.view.View>(R.id.local_preview_collect)
        assertTrue(Ui.idleUntil { collect.isSelected })
    }

    @Test
    fun aFailedQueryEndsTheRefresh() {
        logIn()
        // Overwriting the table's JSON in BmobStore's directory with text that is not a table
        // makes the next query on it fail.
        File(BmobStore.dir(), "CollectWallpaper.json").writeText("not a table")
        var ended = false
        // The presenter is built with null and 0 as its arguments; the flag records that
        // refreshData called back even though the query failed.
        CollectWallpaperPresenter(null, 0).refreshData { _, _ -> ended = true }
        assertTrue(Ui.idleUntil { ended })
    }
}
