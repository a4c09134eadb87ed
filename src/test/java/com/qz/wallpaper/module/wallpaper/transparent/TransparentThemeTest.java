package com.qz.wallpaper.module.wallpaper.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import app.prefs.WallpaperPrefs;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** 透明主题: the switch stores the state and shows the theme over the screen; "设置壁纸" stores the picked picture. */
@RunWith(RobolectricTestRunner.class)
public class TransparentThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchingOnShowsTheThemeAndAPickedPictureIsStored() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, TransparentThemeSettingFragment.class, null)).setup().get();
        android.view.View open = activity.findViewById(R.id.transparent_theme_setting_open).findViewById(R.id.lock_setting_check);
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WallpaperPrefs.INSTANCE.getTransparentThemeOpen(false));
        assertTrue(TransparentThemeManager.Companion.getInstance().isShow());

        File picked = new File(app.getCacheDir(), "theme.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.trans_wallpaper_setting).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(WallpaperPrefs.INSTANCE.getTransparentThemeWallpaperPath()).exists());

        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WallpaperPrefs.INSTANCE.getTransparentThemeOpen(false));
        assertFalse(TransparentThemeManager.Companion.getInstance().isShow());
    }
}
