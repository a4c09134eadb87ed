package com.qz.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import app.misc.PersonalInfo;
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

/** First start: splash -> personal info (gender + age, "下一步") -> main; a later start goes straight to main. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before @After
    public void forgetCachedPersonalInfo() throws ReflectiveOperationException {
        Field f = UserManager.class.getDeclaredField("personalInfo");
        f.setAccessible(true);
        f.set(UserManager.Companion.getInstance(), null);
    }

    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void choosesPersonalInfoOnFirstStartThenGoesStraightToMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ChoosePersonalInfoActivity.class.getName(), nextStarted());

        ChoosePersonalInfoActivity choose = Robolectric.buildActivity(ChoosePersonalInfoActivity.class).setup().get();
        choose.findViewById(R.id.choose_personal_info_gender_girl).performClick();
        ((ViewGroup) choose.findViewById(R.id.choose_personal_info_flex)).getChildAt(2).performClick();
        choose.findViewById(R.id.choose_personal_info_index).performClick();

        assertEquals(new PersonalInfo(1, 2), UserManager.Companion.getInstance().getPersonalInfo());
        assertEquals(MainActivity.class.getName(), nextStarted());

        Robolectric.buildActivity(MainActivity.class).setup();

        forgetCachedPersonalInfo(); // a later start is a new process
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
