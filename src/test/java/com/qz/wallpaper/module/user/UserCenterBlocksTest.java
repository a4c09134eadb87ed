/*
 * Robolectric tests for the user-center tab of MainActivity. click lays out the three block grids,
 * finds the block whose text1 equals a title, clicks it and returns the started intent.
 * assertOpens compares that intent's fragment_name extra, and assertDialog checks that a new
 * dialog is shown and then dismisses it. The second test shows the feedback dialog, recreates the
 * activity and checks that the restored dialog is a new showing instance that can still be
 * dismissed.
 */
package com.qz.wallpaper.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.wallpaper.Ui;
import app.route.handler.UriRouter;
import com.qz.wallpaper.MainActivity;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.index.entity.TabItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 我的: each block of the three grids opens what it names; the header row prompts for login. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterBlocksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test sets this before using click, which reads the grids from it.
     */
    private MainActivity main;

    /**
     * Searches the grids in order and clicks the first child whose text1 matches. It returns
     * whatever the application recorded as started, which is null for blocks that only show a
     * dialog. A title found in no grid throws AssertionError.
     */
    private Intent click(String title) {
        UriRouter.lastRouteTime = -1; // taps here come faster than the router's one-second throttle
        for (int id : new int[]{R.id.user_center_rcv, R.id.user_center_tools_rcv, R.id.user_center_others_rcv}) {
            RecyclerView rcv = main.findViewById(id);
            // Exact 1080 by 3000 specs make the recycler view create a child for every block;
            // without a layout pass getChildCount is 0.
            rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            rcv.layout(0, 0, 1080, 3000);
            for (int i = 0; i < rcv.getChildCount(); i++) {
                View item = rcv.getChildAt(i);
                if (title.equals(((TextView) item.findViewById(android.R.id.text1)).getText().toString())) {
                    item.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return shadowOf(app).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no block " + title);
    }

    private void assertOpens(String fragment, String title) {
        // Screens hosted in FragmentHolderActivity are told apart by the "fragment_name" extra.
        // The title is the failure message, so a failing check names its block.
        assertEquals(title, fragment, click(title).getStringExtra("fragment_name"));
    }

    private void assertDialog(String title) {
        // Recording the newest dialog before the click lets assertNotSame prove that the click
        // showed a new one, not one left from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        click(title);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(title, before, shown);
        assertTrue(title, shown.isShowing());
        // Dismissing keeps the next block's check from seeing this dialog still showing.
        shown.dismiss();
    }

    @Test
    public void blocksOpenWhatTheyName() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user-center tab must be shown before click can find its grids.
        main.switchTab(TabItem.UserCenter.ordinal());
        shadowOf(Looper.getMainLooper()).idle();

        assertOpens("com.qz.wallpaper.module.wallpaper.local.LocalDownloadFragment", "我的下载");
        assertDialog("我的收藏"); // logged out: the login prompt
        // 本地壁纸 and 宫格切图 start content-picker intents identified by action, not by component.
        assertEquals(Intent.ACTION_GET_CONTENT, click("本地壁纸").getAction());
        // These two blocks start their own activities, so the component class name is compared
        // instead of an extra.
        assertEquals("com.qz.wallpaper.ChoosePersonalInfoActivity", click("个性化推荐").getComponent().getClassName());
        assertOpens("com.qz.wallpaper.module.setting.SettingFragment", "系统设置");
        assertOpens("app.onekey.OneKeyFragment", "一键换壁纸");
        assertEquals(Intent.ACTION_GET_CONTENT, click("宫格切图").getAction());
        assertOpens("hideimage.HideImageFragment", "隐藏图");
        assertOpens("com.qz.wallpaper.module.tools.ImageProcessFragment", "对比度增强");
        assertEquals("com.qz.wallpaper.module.lockscreen.LockSettingActivity", click("锁屏设置").getComponent().getClassName());
        assertDialog("意见反馈");
        assertDialog("分享一下");
        assertOpens("ui.about.AboutFragment", "关于");

        // The header's 点击登录 is not in any grid, so it is tapped outside click.
        Dialog before = ShadowDialog.getLatestDialog();
        Ui.tap(Ui.text(main.getWindow().getDecorView(), "点击登录"));
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackDialogShownAgainAfterRotationCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.switchTab(TabItem.UserCenter.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        click("意见反馈");
        Dialog first = ShadowDialog.getLatestDialog();

        controller.recreate(); // the system brings the dialog's fragment back, without its builder
        shadowOf(Looper.getMainLooper()).idle();
        Dialog restored = ShadowDialog.getLatestDialog();
        // A different Dialog object after recreation shows that the dialog was rebuilt for the new
        // activity.
        assertNotSame(first, restored);
        assertTrue(restored.isShowing());
        restored.dismiss();
        // Idling after dismiss lets the dismissal's posted work run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(restored.isShowing());
    }
}
