/*
 * Exercises the phone login screens under Robolectric against the cn.bmob.v3 classes on the test
 * classpath. One number leads to the password screen, and a new number gets an SMS code and
 * registers. Each screen is built from the intent the previous one started, taken from the
 * application's shadow. Idling the main looper runs the callbacks that finish logins, lookups and
 * saves. UserManager's singleton caches the logged-in user in a private field, which @After clears
 * by reflection so the next test starts logged out.
 */
package com.qz.wallpaper.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import com.data.bmob.table.User;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.setting.SettingFragment;
import com.qz.wallpaper.module.user.entity.UserManager;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Phone login through the Bmob stand-in: account + password, completing the profile, logout; a new phone registers with its SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetCachedUser() throws ReflectiveOperationException {
        // The cached user lives in the private field userInfo of the Companion's instance, and
        // nulling it keeps one test's login from leaking into the next.
        Field f = UserManager.class.getDeclaredField("userInfo");
        f.setAccessible(true);
        f.set(UserManager.Companion.getInstance(), null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the phone number, taps next and idles, so the number's lookup and the navigation it
     * chooses have both run when this returns.
     */
    private LoginActivity enterPhone(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et)).setText(phone);
        login.findViewById(R.id.login_next_step).performClick();
        idle();
        return login;
    }

    @Test
    public void logsInWithPasswordCompletesProfileAndLogsOut() throws Exception {
        // The login screen finishes once it has routed the number, and the next started activity
        // shows where it went.
        assertTrue(enterPhone("13800000002").isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAccountActivity.class.getName(), next.getComponent().getClassName());

        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class, next).setup().get();
        ((EditText) account.findViewById(R.id.login_account_et)).setText("123456");
        account.findViewById(R.id.login_account_enter).performClick();
        idle();
        // The password 123456 logs the user in, and the account screen finishes itself.
        assertTrue(UserManager.Companion.getInstance().isLogin());
        assertTrue(account.isFinishing());

        // Built without an intent while the user is logged in, as a fresh profile screen.
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(complete);
        complete.findViewById(R.id.complete_info_avatar_layout).performClick();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker request started by the avatar tap is answered with a file URI of a 40×30 PNG
        // written to the cache directory.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request that follows is run through the real UCropActivity, and its own result
        // code and intent are handed back.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) complete.findViewById(R.id.complete_info_nickName)).setText("小明");
        ((EditText) complete.findViewById(R.id.complete_info_password)).setText("654321");
        complete.findViewById(R.id.complete_info_age).performClick();
        // Finishing the age dialog without changing it picks the value that is asserted below as
        // 20.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        ((RadioButton) complete.findViewById(R.id.complete_info_gender_female)).setChecked(true);
        complete.findViewById(R.id.complete_info_completed).performClick();
        // Idling lets the profile save complete before the current user is read.
        idle();

        User user = BmobUser.getCurrentUser(User.class);
        assertEquals("小明", user.getNickName());
        assertEquals("20", ((TextView) complete.findViewById(R.id.complete_info_age)).getText().toString());
        assertEquals(20, user.getAge());
        // Ticking the female radio button is stored as gender 1.
        assertEquals(1, user.getGender());
        assertEquals("654321", user.getPassword());
        // The avatar URI must point to an existing local file, and the message shows the URI on
        // failure.
        assertTrue(user.getAvatar(), new File(Uri.parse(user.getAvatar()).getPath()).exists());

        // SettingFragment is hosted in FragmentHolderActivity through its launcher's intent, and
        // the logout button is clicked there.
        FragmentHolderActivity settings = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, SettingFragment.class, null)).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        assertFalse(UserManager.Companion.getInstance().isLogin());
        // Logout also clears the cached user, not just the login flag.
        assertNull(UserManager.Companion.getInstance().getUserInfo());
    }

    @Test
    public void newPhoneRegistersWithItsSmsCodeAndCompletesItsInfo() {
        // Cleared first, so a non-null value afterwards proves that this run requested a code.
        BmobSMS.lastSmsCode = null;
        LoginActivity login = enterPhone("13900000009");
        assertNotNull(BmobSMS.lastSmsCode);
        // Two seconds of fake time run the delayed step after which the login screen has finished
        // and started the code screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(login.isFinishing());
        LoginAuthCodeActivity code = Robolectric.buildActivity(LoginAuthCodeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("13900000009", ((TextView) code.findViewById(R.id.login_code_phone)).getText().toString());

        ((EditText) code.findViewById(R.id.login_code_et)).setText(BmobSMS.lastSmsCode);
        // The code that was sent is typed back, and the tap registers the new phone.
        code.findViewById(R.id.login_code_enter).performClick();
        idle();
        assertEquals("13900000009", BmobUser.getCurrentUser(User.class).getMobilePhoneNumber());
        // After registration the code screen moves on to completing the profile and finishes
        // itself.
        assertEquals(CompleteInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(code.isFinishing());
    }
}
