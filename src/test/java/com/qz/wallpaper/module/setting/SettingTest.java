/*
 * Robolectric test that opens SettingFragment while logged out, checks that the logout row is
 * hidden, then taps the privacy and about rows. Each tap goes through tap, which clears the
 * router's throttle, clicks, idles and returns the intent the router started. open then builds
 * that intent into a new FragmentHolderActivity, so the test can read the web view's last loaded
 * URL and the about screen's version and contact text.
 */
package com.qz.wallpaper.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import app.config2.AppConfig;
import app.route.handler.UriRouter;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 系统设置: the privacy row opens the privacy web page, the about row the about screen; logout shows only when logged in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentHolderActivity open(Intent intent) {
        // Every screen in this test, the settings screen included, is a FragmentHolderActivity,
        // told apart only by the intent it is built from.
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent tap(FragmentHolderActivity settings, int row) {
        UriRouter.lastRouteTime = -1; // taps here come faster than the router's one-second throttle
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the intent is taken here; the started screen is created later, when open builds it.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void privacyAndAboutPagesOpen() {
        FragmentHolderActivity settings = open(FragmentHolderActivity.Launcher.createIntent(app, SettingFragment.class, null));
        // Nothing logs in within this test, so the logout row must be GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());

        FragmentHolderActivity privacy = open(tap(settings, R.id.setting_privacy));
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals("http://files.example/privacy.html", shadowOf(web).getLastLoadedUrl());

        FragmentHolderActivity about = open(tap(settings, R.id.setting_about));
        // Matched exactly: "v", then AppConfig's version name, then a trailing space.
        assertEquals("v" + AppConfig.VERSION_NAME + " ", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // Only a fragment of the about text is checked, so surrounding wording may change without
        // failing.
        assertTrue(((TextView) about.findViewById(R.id.about_explain)).getText().toString().contains("交流与建议 QQ群: 200000002"));
    }
}
