/*
 * Checks 我的下载, LocalDownloadFragment in a FragmentHolderActivity, whose ViewPager holds an image
 * page and a video page listing files from StorageHelper's folders. The test writes the files with
 * save and opens the screen. It taps the first image into LocalPreviewActivity and sets it as the
 * system wallpaper. It then switches to the video page, opens LiveWallpaperLocalPreviewActivity
 * and deletes the clip through its confirm dialog. Ui.await polls until a condition holds, because
 * the pages fill their lists asynchronously.
 */
package com.qz.wallpaper.module.wallpaper.local;

import app.wallpaper.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.privibex.framework.utils.storage.StorageHelper;
import com.privibex.framework.utils.storage.StorageType;
import com.qz.wallpaper.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 我的下载 lists the downloaded images and videos; an image opens its preview and becomes the wallpaper; a video opens its preview and is deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class LocalDownloadsTest {

    /**
     * Writes a real 90x160 JPEG at StorageHelper's path for the name and type and creates missing
     * folders; the .mp4 gets the same JPEG bytes, since for videos only the file's path and
     * existence are checked.
     */
    private static File save(int type, String name) throws Exception {
        File file = new File(StorageHelper.INSTANCE.getPath(name, type));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void myDownloadsShowsImagesAndVideosAndActsOnThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        save(StorageType.TYPE_IMAGE, "a.jpg");
        save(StorageType.TYPE_IMAGE, "b.jpg");
        // Saved as a third image, yet the image list counts 2 below, so the screen leaves this
        // name out.
        save(StorageType.TYPE_IMAGE, "share_default.jpg");
        File video = save(StorageType.TYPE_VIDEO, "clip.mp4");
        shadowOf(Looper.getMainLooper()).idle(); // the start's config (no ads) arrives
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, LocalDownloadFragment.class, null)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Waits for two laid-out rows on the first page; the adapter count is then asserted as 2,
        // for a.jpg and b.jpg.
        Ui.await(() -> ((RecyclerView) pager.getChildAt(0).findViewById(R.id.local_download_rcv)).getChildCount() == 2);
        RecyclerView images = pager.getChildAt(0).findViewById(R.id.local_download_rcv);
        assertEquals(2, images.getAdapter().getItemCount());

        images.getChildAt(0).performClick();
        LocalPreviewActivity preview = Robolectric.buildActivity(LocalPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Ui.await(() -> ((TextView) preview.findViewById(R.id.local_preview_title)).getText().length() > 0);
        // 1/2 is the counter for the first of the two listed images.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.local_preview_title)).getText().toString());
        preview.findViewById(R.id.local_preview_set_wallpaper).performClick();
        // The wallpaper is set asynchronously; the shadow WallpaperManager's FLAG_SYSTEM bitmap
        // stays null until it is done.
        Ui.await(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        pager.setCurrentItem(1);
        // The wait needs the pager to hold a second child and that page's list to show its one
        // clip.
        Ui.await(() -> pager.getChildCount() > 1 && ((RecyclerView) pager.getChildAt(1).findViewById(R.id.local_download_rcv)).getChildCount() == 1);
        ((RecyclerView) pager.getChildAt(1).findViewById(R.id.local_download_rcv)).getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The video preview receives the clip's absolute path under EXTRA_PARAMS_PATH.
        assertEquals(video.getAbsolutePath(), started.getStringExtra(LiveWallpaperLocalPreviewActivity.EXTRA_PARAMS_PATH));
        LiveWallpaperLocalPreviewActivity livePreview = Robolectric.buildActivity(LiveWallpaperLocalPreviewActivity.class, started).setup().get();
        livePreview.findViewById(R.id.live_local_preview_delete).performClick();
        // Delete asks for confirmation first; 确定 in the latest dialog confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Ui.find(confirm.getWindow().getDecorView(), "确定").performClick();
        // The video page shows its empty text once it reloads without the deleted clip; after
        // that, the file is gone and the preview is finishing.
        Ui.await(() -> Ui.find(pager.getChildAt(1), "还没有下载过哦~") != null);
        assertFalse(video.exists());
        assertTrue(livePreview.isFinishing());
        assertNotNull(Ui.find(pager.getChildAt(1), "还没有下载过哦~"));
    }
}
