/*
 * Robolectric test that walks the meme screens from the category list to one meme's download. The
 * helper shown builds an activity, takes the SmartRefreshFragment in fragment_holder and pumps the
 * looper until its adapter has data. titles reduces an adapter to its sorted real titles. The test
 * opens a category by clicking its laid-out row, then follows the started intent into the image
 * list. Finally it prepares storage, free space and the OkDownload provider, taps a meme's 下载到本地
 * action and checks that the file reached the emoticon folder.
 */
package com.qz.wallpaper.module.sylario

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.wallpaper.Ui
import com.liulishuo.okdownload.OkDownloadProvider
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.smartrefresh.SmartRefreshFragment
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import com.qz.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The meme screen lists the Bmob categories; tapping one lists that category's images; a meme downloads to the emoticon folder. */
@RunWith(RobolectricTestRunner::class)
class SylarioBrowseTest {

    /**
     * The fragment cast is unchecked, so a wrong type argument only fails where the caller uses
     * the result. The loop pumps up to 500 times with 20 ms sleeps and returns even if no data
     * arrived.
     */
    private fun <T : SmartRefreshFragment<*, *>> shown(intent: Intent, activityClass: Class<out FragmentActivity>): T {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as T
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.adapter?.data?.isNotEmpty() == true) break
            Thread.sleep(20)
        }
        return fragment
    }

    private fun titles(fragment: SmartRefreshFragment<*, *>) =
        fragment.adapter!!.data.map { it as SylarioDataWrapper<*> }.filter { it.index != -1 }.map { it.title }.sortedBy { it }

    @Test
    fun categoriesListAndOpenTheirImages() {
        val app = RuntimeEnvironment.getApplication()
        val index: SylarioIndexFragment = shown(FragmentHolderActivity.Launcher.createIntent(app, SylarioIndexFragment::class.java, null), FragmentHolderActivity::class.java)
        assertEquals(listOf("狗狗", "猫猫").sorted(), titles(index))

        val cat = index.adapter!!.data.indexOfFirst { (it as SylarioDataWrapper<*>).title == "猫猫" }
        // The recycler view is measured and laid out by hand at 1080 by 1920 so it creates view
        // holders; without a layout, findViewHolderForAdapterPosition returns null.
        index.recyclerView.measure(0, 0)
        index.recyclerView.layout(0, 0, 1080, 1920)
        index.recyclerView.findViewHolderForAdapterPosition(cat)!!.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        // The category screen is whatever activity class the click's intent names. It is loaded by
        // name and must be a FragmentActivity for shown.
        val list: SylarioListFragment = shown(next, Class.forName(next.component!!.className).asSubclass(FragmentActivity::class.java))
        // The category title reaches the list fragment as the EXTRA_TITLE argument.
        assertEquals("猫猫", list.requireArguments().getString(SylarioListFragment.EXTRA_TITLE))
        assertEquals(listOf("猫1", "猫2"), titles(list))

        // a meme → 下载到本地, storage allowed: the picture lands in the emoticon folder
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000) // OkDownload checks free space, none by Robolectric's default
        Robolectric.setupContentProvider(OkDownloadProvider::class.java) // Robolectric does not create the manifest's providers at start
        Ui.layOut(list.recyclerView)
        // Tapping the meme opens a dialog of actions; the next line picks 下载到本地 from the newest
        // dialog's window.
        Ui.tap(Ui.find(list.recyclerView, "猫1")!!)
        Ui.tap(Ui.find(ShadowDialog.getLatestDialog().window!!.decorView, "下载到本地")!!)
        // The expected file is cat1.gif inside the folder StorageHelper returns for TYPE_EMOTICON.
        val saved = File(StorageHelper.getDir(StorageType.TYPE_EMOTICON), "cat1.gif")
        // Robolectric's legacy graphics cannot decode through ImageDecoder, so the album notice after the finished
        // download (MediaStore.insertImage) throws here, before the toast; the file is stored before it.
        runCatching { Ui.idleUntil { false } }
        // A missing file has length 0, so this fails both when the download never ran and when it
        // left an empty file.
        assertTrue(saved.length() > 0)
    }
}
