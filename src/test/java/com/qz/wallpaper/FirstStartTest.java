/*
 * Drives the start-up flow. SplashActivity routes to ChoosePersonalInfoActivity until a
 * PersonalInfo is saved, and to MainActivity after that. MainActivity's consent dialog is checked
 * on both its agree and refuse paths, and the splash is shown reading the ad platform order from
 * stored config. Navigation is observed through the application shadow's queue of started intents,
 * which nextStarted reads after draining the main looper. UserManager caches personal info in a
 * private field that is cleared by reflection around each test, so a start reads it from storage
 * again; config written to CommConfigPrefs persists, so the last test restores what it replaced.
 */
package com.qz.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import ad.common.AdPrefs;
import app.config3.CommConfig;
import app.prefs.CommConfigPrefs;
import app.wallpaper.Ui;
import app.misc.PersonalInfo;
import com.blankj.utilcode.util.GsonUtils;
import com.qz.wallpaper.ad.splash.SplashActivity;
import com.qz.wallpaper.module.user.entity.UserManager;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * First start: splash -> personal info (gender + age, "下一步") -> main, which asks for the privacy consent;
 * a later start goes straight to main. 个性化推荐 re-edits the personal info.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before @After
    public void forgetCachedPersonalInfo() throws ReflectiveOperationException {
        // The field is looked up by its string name, so renaming it in UserManager makes every
        // test fail here with NoSuchFieldException.
        Field f = UserManager.class.getDeclaredField("personalInfo");
        f.setAccessible(true);
        // Only the in-memory copy on the singleton is dropped; the saved choice stays, which is
        // how a later start can skip the chooser.
        f.set(UserManager.Companion.getInstance(), null);
    }

    private String nextStarted() {
        // Activity starts may be posted, so idling first puts them into the queue; each call
        // consumes one intent and returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Chooses on the personal info screen and taps 下一步 (确定 when editing). */
    private void choose(int gender, int age) {
        // gender is a view id and age is a child index in the flex container, so choose(girl, 2)
        // taps the third age option.
        ChoosePersonalInfoActivity choose = Robolectric.buildActivity(ChoosePersonalInfoActivity.class).setup().get();
        choose.findViewById(gender).performClick();
        ((ViewGroup) choose.findViewById(R.id.choose_personal_info_flex)).getChildAt(age).performClick();
        choose.findViewById(R.id.choose_personal_info_index).performClick();
    }

    @Test
    public void choosesPersonalInfoOnFirstStartThenGoesStraightToMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ChoosePersonalInfoActivity.class.getName(), nextStarted());

        choose(R.id.choose_personal_info_gender_girl, 2);

        // Girl with index 2 is expected to save PersonalInfo(1, 2), and boy with index 3 saves
        // PersonalInfo(0, 3) later on, so the second value is the tapped child index.
        assertEquals(new PersonalInfo(1, 2), UserManager.Companion.getInstance().getPersonalInfo());
        assertEquals(MainActivity.class.getName(), nextStarted());

        Robolectric.buildActivity(MainActivity.class).setup();

        // With the cache cleared, the splash has to read the stored choice and go straight to
        // MainActivity.
        forgetCachedPersonalInfo(); // a later start is a new process
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void mainAsksForThePrivacyConsentOnFirstLaunchAndAgreeingSavesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getLatestDialog returns the last dialog shown anywhere, so it is read right after setup,
        // before any other dialog can appear.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(((TextView) consent.findViewById(R.id.launcher_permission_explain)).getText().toString().contains("《隐私条款》"));
        // readable on the dialog's white, the two buttons told apart
        TextView grant = (TextView) Ui.find(consent.getWindow().getDecorView(), "同意");
        TextView denied = (TextView) Ui.find(consent.getWindow().getDecorView(), "不同意");
        for (TextView text : new TextView[]{consent.findViewById(R.id.launcher_permission_explain), grant, denied}) {
            // A luminance below 0.5 means dark text, which the dialog's background needs.
            assertTrue(Color.luminance(text.getCurrentTextColor()) < 0.5f);
        }
        assertNotEquals(grant.getCurrentTextColor(), denied.getCurrentTextColor());

        Ui.tap(grant);
        assertTrue(CommConfigPrefs.INSTANCE.isPolicyAgreed());
        // Agreeing makes MainActivity request permissions; the test grants them all and passes an
        // all-zero result array, where zero is PERMISSION_GRANTED, to onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission(); // the user grants them
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is expected to close only after the permission result has been handled and
        // the looper idled.
        assertFalse(consent.isShowing());
    }

    @Test
    public void refusingTheConsentOffersRereadingOrLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Refusing opens a second dialog, found again through getLatestDialog, while the consent
        // dialog stays open beneath it.
        Ui.tap(Ui.find(consent.getWindow().getDecorView(), "不同意"));
        Ui.tap(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新阅读"));
        assertTrue(consent.isShowing());
        assertFalse(main.isFinishing());

        Ui.tap(Ui.find(consent.getWindow().getDecorView(), "不同意"));
        // Choosing to leave from that second dialog must finish MainActivity, unlike rereading
        // above.
        Ui.tap(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void reEditingPersonalInfoShowsTheNewChoice() {
        choose(R.id.choose_personal_info_gender_girl, 2);
        choose(R.id.choose_personal_info_gender_boy, 3); // 我的 -> 个性化推荐
        assertEquals(new PersonalInfo(0, 3), UserManager.Companion.getInstance().getPersonalInfo());

        // A new chooser loads the saved info, so child 3 must come back checked and drawn
        // differently from child 2.
        ViewGroup ages = Robolectric.buildActivity(ChoosePersonalInfoActivity.class).setup().get().findViewById(R.id.choose_personal_info_flex);
        assertTrue(((CheckedTextView) ages.getChildAt(3)).isChecked());
        // the chosen band looks checked
        assertNotEquals(((ColorDrawable) ages.getChildAt(3).getBackground().getCurrent()).getColor(),
            ((ColorDrawable) ages.getChildAt(2).getBackground().getCurrent()).getColor());
    }

    @Test
    public void aLaterStartTakesTheConfiguredSplashPlatformOrder() {
        // The values fetched at start are saved here and put back in finally, because
        // CommConfigPrefs keeps them across tests.
        shadowOf(Looper.getMainLooper()).idle(); // the start's config fetch lands first
        CommConfig fetched = CommConfigPrefs.INSTANCE.getCommConfig();
        // Marking the run as not the first sends this splash down the later-start path, where the
        // configured order applies.
        CommConfigPrefs.INSTANCE.setNotFirstRun();
        // the backend's order list written with a space after each comma
        CommConfigPrefs.INSTANCE.setCommConfig(GsonUtils.fromJson(
                "{\"adConfig\":{\"show_ad\":1,\"splash_strategy\":{\"strategy\":5,\"spec_order\":\" 1, 0\"}}}", CommConfig.class));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        try {
            splash.setup();
            // The padded " 1, 0" list must still give 1 here, so the splash has to tolerate spaces
            // around each entry.
            assertEquals(1, AdPrefs.INSTANCE.getSpecOrderIndex());
        } finally {
            splash.pause().stop().destroy(); // its ad screen is not left to lay out in the next test
            CommConfigPrefs.INSTANCE.setCommConfig(fetched); // the prefs outlive this test
        }
    }
}
