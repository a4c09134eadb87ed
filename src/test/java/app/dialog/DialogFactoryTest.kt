/*
 * Shows the permission dialog through DialogFactory.showMessageDialog on a plain AppCompatActivity
 * and taps its "去允许" button. It then checks that the dialog has closed and that an
 * application-details settings intent was started. A ResolveInfo is registered first so that the
 * settings intent has an activity to resolve to.
 */
package app.dialog

import app.wallpaper.Ui
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qz.wallpaper.module.location.AllowPermissionListener
import com.qz.wallpaper.module.location.CancelPermissionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The location-permission dialog, as ChooseCityActivity shows it: "去允许" opens the app's settings page. */
@RunWith(RobolectricTestRunner::class)
class DialogFactoryTest {

    @Test
    fun pressingAllowRunsItsActionAndClosesTheDialog() {
        val app = RuntimeEnvironment.getApplication()
        // The device's settings app, which shows an app's details page.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" } }
        )
        // setupActivity brings the activity to the resumed state, so the dialog has a live window
        // to attach to.
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        DialogFactory.showMessageDialog(
            activity, "位置信息权限", "自动定位需要获取位置信息权限,是否授权?",
            "去允许", AllowPermissionListener, "取消", CancelPermissionListener, true
        )
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // Ui.find also searches views that are not shown, so the button is found without laying
        // the dialog out. The !! makes the test fail at once if the label is missing.
        Ui.find(dialog.window!!.decorView, "去允许")!!.performClick()

        assertFalse(dialog.isShowing)
        val started = shadowOf(app).nextStartedActivity
        // Only the action is compared. The package: data URI is not checked.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
    }
}
