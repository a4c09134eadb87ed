/*
 * Drives TransparentThemeSettingFragment inside a FragmentHolderActivity and checks the effects
 * through WallpaperPrefs, the shared TransparentThemeManager instance and the shadow window
 * manager. The first test switches the theme on, checks the overlay window's picture and stores a
 * picked picture through an activity result. It then turns on the QQ/微信 scene with
 * BrameNexAccessibilityService enabled, feeds the service a window event and switches the theme
 * off. The second test checks the stored scene value as the app boxes are toggled. Both the stored
 * values and the manager singleton outlive a test, so each test ends with them switched back.
 */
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
import android.view.View;
import android.view.WindowManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import app.prefs.WallpaperPrefs;
import app.wallpaper.Ui;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** 透明主题: the switch stores the state and shows the theme over the screen; "设置壁纸" stores the picked picture; the QQ/微信 scene shows it over WeChat. */
@RunWith(RobolectricTestRunner.class)
public class TransparentThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchingOnShowsTheThemeAndAPickedPictureIsStored() throws Exception {
        // Overlay permission is granted so the manager is able to add its window.
        ShadowSettings.setCanDrawOverlays(true);
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, TransparentThemeSettingFragment.class, null)).setup().get();
        // The switch row is a shared layout, so lock_setting_check is looked up inside the open
        // row to get this row's checkbox.
        android.view.View open = activity.findViewById(R.id.transparent_theme_setting_open).findViewById(R.id.lock_setting_check);
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WallpaperPrefs.INSTANCE.getTransparentThemeOpen(false));
        assertTrue(TransparentThemeManager.Companion.getInstance().isShow());
        // its picture fills the screen
        View overlay = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().stream()
                .filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).findFirst().get();
        Ui.layOut(overlay);
        assertEquals(overlay.getHeight(), overlay.findViewById(android.R.id.icon).getHeight());

        File picked = new File(app.getCacheDir(), "theme.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.trans_wallpaper_setting).performClick();
        // The picker intent recorded by the shadow is answered with RESULT_OK and the file URI;
        // the idle then lets the fragment handle the result.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(WallpaperPrefs.INSTANCE.getTransparentThemeWallpaperPath()).exists());

        // QQ/微信 only, the accessibility service on: hidden until a WeChat window comes
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + BrameNexAccessibilityService.class.getName());
        activity.findViewById(R.id.transparent_theme_setting_scene).findViewById(R.id.lock_setting_check).performClick();
        assertFalse(TransparentThemeManager.Companion.getInstance().isShow());
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        // The service is created directly and handed a TYPE_WINDOW_STATE_CHANGED event from
        // com.tencent.mm, as the system reports a window change.
        Robolectric.setupService(BrameNexAccessibilityService.class).onAccessibilityEvent(event);
        assertTrue(TransparentThemeManager.Companion.getInstance().isShow());

        // Clicking the same checkbox again switches the theme off.
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WallpaperPrefs.INSTANCE.getTransparentThemeOpen(false));
        assertFalse(TransparentThemeManager.Companion.getInstance().isShow());
    }

    @Test
    public void uncheckingOneAppBoxKeepsTheOtherAppsScene() {
        // Scene 3 is both app boxes on.
        WallpaperPrefs.INSTANCE.setTransparentThemeScene(3);
        try {
            FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                    FragmentHolderActivity.Launcher.createIntent(app, TransparentThemeSettingFragment.class, null)).setup().get();
            activity.findViewById(R.id.transparent_theme_setting_scene_qq).performClick();
            // Unchecking QQ from 3 leaves 1, so QQ counts for 2 and the other box for 1.
            assertEquals(1, WallpaperPrefs.INSTANCE.getTransparentThemeScene());
            activity.findViewById(R.id.transparent_theme_setting_scene_qq).performClick();
            activity.findViewById(R.id.transparent_theme_setting_scene_wechat).performClick();
            // Checking QQ again gives back 3, and unchecking the other box then leaves 2.
            assertEquals(2, WallpaperPrefs.INSTANCE.getTransparentThemeScene());
        } finally { // the stored scene and the manager outlive this test
            WallpaperPrefs.INSTANCE.setTransparentThemeScene(0);
            // The manager is reset with onSceneChanged separately from the stored value, which the
            // line above resets.
            TransparentThemeManager.Companion.getInstance().onSceneChanged(0, false);
        }
    }
}
