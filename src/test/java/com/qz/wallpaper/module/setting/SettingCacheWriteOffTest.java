/*
 * Robolectric tests for two settings actions, each opening SettingFragment in a
 * FragmentHolderActivity through openSettings. The cache test first fills Glide's disk cache by
 * loading one image through ImageLoaderManager. It then taps 清除缓存 and waits until cachedImages
 * finds no entries. The write-off test logs in through Bmob and taps 注销账号. It then reads the
 * newest MobclickAgent event for its name and user id, and checks that UserManager reports logged
 * out and the settings activity is finishing.
 */
package com.qz.wallpaper.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.imageloader.ImageLoaderManager;
import app.wallpaper.Ui;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import com.bumptech.glide.Glide;
import com.data.bmob.table.User;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.module.user.entity.UserManager;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 系统设置: 清除缓存 empties the image cache; 注销账号 reports the write-off for the user and logs out.
 * Apart from SettingTest, whose routed rows need the first app start of the JVM (utilcodex keeps its top activity).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingCacheWriteOffTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup lets work posted during the fragment's view creation run, so the rows
     * exist and reflect the login state before any tap.
     */
    private FragmentHolderActivity openSettings() {
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, SettingFragment.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Counts only names ending in ".0". File.list returns null when the directory does not exist,
     * and that counts as zero, so the check also works before Glide has created the folder.
     */
    private static int cachedImages(File dir) {
        String[] entries = dir.list((d, name) -> name.endsWith(".0")); // a DiskLruCache entry's file
        return entries == null ? 0 : entries.length;
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        FragmentHolderActivity settings = openSettings();
        ImageView image = new ImageView(settings);
        // Glide waits for a view's size before it starts a load; fixed layout params give it one
        // without a layout pass.
        image.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // The image URL is built from the wallpaper.api.baseUrl system property, the same base the
        // other tests read.
        ImageLoaderManager.Companion.display(image, System.getProperty("wallpaper.api.baseUrl") + "img/w01.jpg");
        File cache = Glide.getPhotoCacheDir(app);
        // Ui.await polls because the download and the disk write happen off the main thread.
        Ui.await(() -> cachedImages(cache) > 0);
        assertTrue(cachedImages(cache) > 0);

        Ui.tap(Ui.text(settings.getWindow().getDecorView(), "清除缓存"));
        Ui.await(() -> cachedImages(cache) == 0);
        assertEquals(0, cachedImages(cache));
    }

    @Test
    public void writeOffReportsTheUserAndLogsOut() {
        // The callback ignores the result. The later user_id and logout asserts only pass if this
        // login has taken effect by the time 注销账号 is tapped.
        BmobUser.loginByAccount("13800000002", "123456", new LogInListener<User>() {
            @Override
            public void done(User user, BmobException e) {
            }
        });
        FragmentHolderActivity settings = openSettings();
        Ui.tap(Ui.text(settings.getWindow().getDecorView(), "注销账号"));

        // Takes the last entry of MobclickAgent.EVENTS, so the write-off must be the newest event
        // recorded by this point.
        Pair<String, Map<String, String>> event = MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1);
        assertEquals("writeOff", event.first);
        assertEquals("u0000002", event.second.get("user_id"));
        assertFalse(UserManager.Companion.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }
}
