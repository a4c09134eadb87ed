/*
 * Drives the one-key change screen hosted in a FragmentHolderActivity. Its switches write through
 * to WallpaperPrefs, the create button pins a shortcut whose intent opens OneKeyChangeActivity,
 * and launching that intent downloads a wallpaper and applies it. A second case runs the change
 * offline with storage unmounted and only checks that the activity closes. WallpaperPrefs keeps
 * its values between tests, so the @After hook turns the network switch back on after the offline
 * case turns it off.
 */
package app.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import app.prefs.WallpaperPrefs;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.setting.onekey.OneKeyChangeActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** 一键换壁纸: the switches are stored, "创建" pins the shortcut, and the shortcut fetches a wallpaper and sets it. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyChangeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // the switches outlive the test's application: the shortcut goes online again
    @After
    public void networkOn() {
        WallpaperPrefs.INSTANCE.setOneKeyNetWork(true);
    }

    @Test
    public void shortcutPicksAWallpaperOnlineAndSetsIt() throws Exception {
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, OneKeyFragment.class, null)).setup().get();
        CheckBox network = holder.findViewById(R.id.cb_network);
        // The box starts checked because the network preference is true, which the @After reset
        // ensures whatever order the tests run in.
        assertEquals(true, network.isChecked());
        ((CheckBox) holder.findViewById(R.id.cb_orientation)).setChecked(true);
        // Checking the box writes the preference at once, with no separate save step.
        assertEquals(true, WallpaperPrefs.INSTANCE.isOneKeyDefaultOrientation());
        holder.findViewById(R.id.tv_create_onekey_wallpepr).performClick();
        // The shortcut is read back from ShortcutManager's pinned list, so get(0) finds it only if
        // the click actually requested a pin.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(OneKeyChangeActivity.class.getName(), shortcut.getComponent().getClassName());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000); // OkDownload checks free space, none by Robolectric's default
        Robolectric.setupContentProvider(OkDownloadProvider.class); // the manifest's provider: Robolectric creates none by itself
        // Launches exactly the intent that was pinned. setup runs create, start and resume, and
        // the activity finishes itself once its work is done.
        ActivityController<OneKeyChangeActivity> change = Robolectric.buildActivity(OneKeyChangeActivity.class, shortcut).setup();
        // Runs at most 500 rounds of a looper drain plus a 20 ms sleep, about 10 s in all, so
        // download threads can post back to the main thread. The loop ends early once the activity
        // is finishing.
        for (int i = 0; i < 500 && !change.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A stored list shows that the online fetch got as far as saving its result.
        assertNotNull(WallpaperPrefs.INSTANCE.getOneKeyList());
        // The shadow WallpaperManager keeps the bitmap it was given, so a non-null system bitmap
        // means a wallpaper was actually set.
        assertNotNull(shadowOf(app.getSystemService(WallpaperManager.class)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void withNoStorageMountedTheLocalChangeStillOpensAndCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With the network switch off, the change takes the local path, which has to cope with no
        // mounted storage.
        WallpaperPrefs.INSTANCE.setOneKeyNetWork(false);
        // setup runs the whole launch synchronously, so the activity must already be finishing
        // when it returns.
        assertTrue(Robolectric.buildActivity(OneKeyChangeActivity.class).setup().get().isFinishing());
    }
}
