package lib.router

import android.content.Intent
import android.net.Uri
import app.route.handler.UriRouter
import com.qz.wallpaper.common.webview.WebFragment
import com.qz.wallpaper.module.search.WallpaperSearchActivity
import com.privibex.framework.schema.SchemaActivity
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.module.setting.SettingFragment
import hideimage.HideImageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pictureStore:// link opened in the app reaches the handler of its host, which opens the routed screen. */
@RunWith(RobolectricTestRunner::class)
class UriRouteTest {

    @Test
    fun schemaLinkOpensTheRoutedScreen() {
        // create() alone is enough: the link is handled while the activity is created, before it
        // is started or shown.
        val activity = Robolectric.buildActivity(SchemaActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://user/setting"))).create().get()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, started.component?.className)
        assertEquals(SettingFragment::class.java.name, started.getStringExtra(FragmentHolderActivity.EXTRA_FRAGMENT_NAME))
        // SchemaActivity closes itself once it has handed the link on.
        assertTrue(activity.isFinishing)
        // the same link in a browser reaches the app
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://user/setting")).addCategory(Intent.CATEGORY_BROWSABLE)
        // This resolves only if SchemaActivity declares a filter with this scheme and the
        // BROWSABLE category; otherwise resolveActivity gives null and the assertion fails.
        assertEquals(SchemaActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo?.name)
    }

    @Test
    fun toolsLinkOpensTheHideImageTool() {
        Robolectric.buildActivity(SchemaActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://tools/hide_image"))).create()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HideImageFragment::class.java.name, started.getStringExtra(FragmentHolderActivity.EXTRA_FRAGMENT_NAME))
    }

    @Test
    fun linksWithABadMuteOrParamsValueStillOpenTheirScreen() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SchemaActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://web/page?url=http://files.example/a.html&mute=yes"))).create()
        assertEquals(WebFragment::class.java.name, shadowOf(app).nextStartedActivity.getStringExtra(FragmentHolderActivity.EXTRA_FRAGMENT_NAME))

        // UriRouter also takes a bare path with no scheme or host; here params holds text that is
        // not JSON.
        UriRouter.route("/index/search?params=notjson")
        assertEquals(WallpaperSearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
