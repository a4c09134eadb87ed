/*
 * Runs the upload flow end to end under Robolectric. It logs in through BmobRepository, clicks the
 * home screen's upload icon and builds the FragmentHolderActivity that click started. It then
 * answers the picker's ACTION_GET_CONTENT request with a real PNG file and taps 发布 in the title
 * bar. The main looper is idled after each asynchronous step, because Robolectric runs posted work
 * only when asked to. After each test, logOut clears the logged-in user, so the test always starts
 * from a login it performs itself.
 */
package com.qz.wallpaper.module.wallpaper

import app.wallpaper.Ui
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.User
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.MainActivity
import com.qz.wallpaper.R
import com.yanzhenjie.album.AlbumFile
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A logged-in user taps upload on the home screen, picks a picture, and publishing it confirms and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class WallpaperUploadTest {

    /** UserManager is a JVM-wide singleton that caches the user: log out as the app does. */
    @After
    fun logOut() = com.qz.wallpaper.module.user.entity.UserManager.instance.logout()

    @Test
    fun pickedPictureIsPublishedFromTheHomeUploadIcon() {
        val app = RuntimeEnvironment.getApplication()
        // The callbacks are left empty and the outcome is not read from them; the idle that
        // follows runs what the login posted, so MainActivity is built after it.
        BmobRepository.loginByAccount("13800000002", "123456", object : BmobCallback<User> {
            override fun onSuccess(t: User?) {}
            override fun onFailure(e: BmobException?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()

        // setup() takes the activity to resumed so the upload icon exists and accepts the click;
        // the click starts the upload screen, whose intent nextStartedActivity then hands to the
        // next builder.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<View>(R.id.index_upload).performClick()
        val upload = Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pics = upload.findViewById<RecyclerView>(R.id.wallpaper_upload_rcv)
        // Clicking this tile starts a picker for result, which the shadow activity records instead
        // of launching anything.
        pics.getChildAt(0).performClick() // the add tile

        val picked = File(app.cacheDir, "picked.png")
        // A real 40x30 PNG is written so the picked file has bytes whose length the row check
        // below can compare.
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val request = shadowOf(upload).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The recorded request is answered as the picker would answer it, RESULT_OK with the file
        // URI as data; the idle then runs the screen's handling of the result.
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val rows = (pics.adapter as com.chad.library.adapter.base.BaseQuickAdapter<AlbumFile, *>).data
        assertEquals(2, rows.size) // the picture, then the add tile
        // Only lengths are compared, so the row's path may name the picked file itself or a copy
        // with the same content.
        assertEquals(picked.length(), File(rows[0].getPath()).length())

        // Ui.find looks for the view showing the given text under the title bar; the !! makes the
        // test fail at once if 发布 is not there.
        Ui.find(upload.findViewById<View>(R.id.titleBar), "发布")!!.performClick()
        assertTrue(Ui.find(ShadowDialog.getLatestDialog().window!!.decorView, "上传成功！审核通过后发布")!!.isShown)
        // The screen closes after a delay, so the main looper's clock is advanced by 1.5 s to run
        // work posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(upload.isFinishing)
    }
}
