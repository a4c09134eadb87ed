/*
 * Robolectric test of the report flow from the wallpaper preview. It opens the preview through the
 * preview tests' openPreview, taps 举报 in the title bar and picks 举报 from the popup menu. It then
 * builds the report screen from the started intent. Submitting 其他 without text must add no
 * MobclickAgent event. With text, the newest event must carry the reason, the content and the
 * picture's URL, and the screen finishes only after three seconds of looper time.
 */
package com.qz.wallpaper.module.user;

import app.wallpaper.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewTestKt;
import com.qz.wallpaper.module.wallpaper.preview.WallpaperScrollablePreviewActivity;
import com.umeng.analytics.MobclickAgent;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 举报 from the preview's title bar: pick a reason and "提交" reports it with the picture's URL; "其他" needs a text. */
@RunWith(RobolectricTestRunner.class)
public class UserReportTest {

    @Test
    public void submitsTheChosenReason() {
        WallpaperScrollablePreviewActivity preview = WallpaperPreviewTestKt.openPreview(false, WallpaperScrollablePreviewActivity.class);
        Ui.idleUntil(() -> Ui.text(preview.getWindow().getDecorView(), "1/2") != null); // the pictures are set up
        Ui.tap(Ui.text(preview.getWindow().getDecorView(), "举报"));
        // The title-bar tap shows a popup window; its content view is laid out so that the menu
        // rows exist before the lookup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.layOut(menu);
        View item = Ui.find(menu, "举报");
        ((ListView) item.getParent()).performItemClick(item, 0, 0);
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.user_report_rcv);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 3000);
        // The recycler view is laid out at 1080 by 3000 so that all six reason rows are children.
        assertEquals(6, reasons.getChildCount());
        View submit = Ui.find(activity.getWindow().getDecorView(), "提交");
        // Taking the event count before any submit lets the first submit be shown to add nothing.
        int before = MobclickAgent.EVENTS.size();

        CheckedTextView other = (CheckedTextView) Ui.find(reasons, "其他");
        Ui.tap(other); // without a text
        assertTrue(other.isChecked());
        submit.performClick();
        // The unchanged count shows that 其他 with no text is not reported.
        assertEquals(before, MobclickAgent.EVENTS.size());

        ((EditText) activity.findViewById(R.id.user_report_edit_content)).setText("盗图");
        submit.performClick();
        Pair<String, Map<String, String>> event = MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1);
        assertEquals("user_report", event.first);
        assertEquals("其他", event.second.get("reason"));
        assertEquals("盗图", event.second.get("content"));
        // img_url is the preview's current picture, built from the same wallpaper.api.baseUrl
        // property.
        assertEquals(System.getProperty("wallpaper.api.baseUrl") + "img/w01.jpg", event.second.get("img_url"));
        assertFalse(activity.isFinishing());
        // idleFor advances the looper's clock by three seconds without real waiting, running the
        // delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
