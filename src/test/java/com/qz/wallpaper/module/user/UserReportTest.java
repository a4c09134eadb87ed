package com.qz.wallpaper.module.user;

import app.wallpaper.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import com.umeng.analytics.MobclickAgent;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 举报: pick a reason and "提交" reports it with the picture's fields; "其他" needs a text. */
@RunWith(RobolectricTestRunner.class)
public class UserReportTest {

    @Test
    public void submitsTheChosenReason() {
        Bundle picture = new Bundle();
        picture.putString("img_url", "http://img.example/1.jpg");
        Bundle args = new Bundle();
        args.putBundle(UserReportFragment.EXTRA_BUNDLE_KEY, picture);
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), UserReportFragment.class, args)).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.user_report_rcv);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 3000);
        assertEquals(6, reasons.getChildCount());
        View submit = Ui.find(activity.getWindow().getDecorView(), "提交");
        int before = MobclickAgent.EVENTS.size();

        reasons.getChildAt(5).findViewById(android.R.id.checkbox).performClick(); // 其他, without a text
        submit.performClick();
        assertEquals(before, MobclickAgent.EVENTS.size());

        ((EditText) activity.findViewById(R.id.user_report_edit_content)).setText("盗图");
        submit.performClick();
        Pair<String, Map<String, String>> event = MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1);
        assertEquals("user_report", event.first);
        assertEquals("其他", event.second.get("reason"));
        assertEquals("盗图", event.second.get("content"));
        assertEquals("http://img.example/1.jpg", event.second.get("img_url"));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
