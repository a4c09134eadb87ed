package com.qz.wallpaper.module.sylario

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.smartrefresh.SmartRefreshFragment
import com.qz.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The meme screen lists the Bmob categories; tapping one lists that category's images. */
@RunWith(RobolectricTestRunner::class)
class SylarioBrowseTest {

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
        index.recyclerView.measure(0, 0)
        index.recyclerView.layout(0, 0, 1080, 1920)
        index.recyclerView.findViewHolderForAdapterPosition(cat)!!.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        val list: SylarioListFragment = shown(next, Class.forName(next.component!!.className).asSubclass(FragmentActivity::class.java))
        assertEquals("猫猫", list.requireArguments().getString(SylarioListFragment.EXTRA_TITLE))
        assertEquals(listOf("猫1", "猫2"), titles(list))
    }
}
