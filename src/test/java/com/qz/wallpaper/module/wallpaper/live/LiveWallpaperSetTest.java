/*
 * Follows a live wallpaper from the preview button to playback. The test seeds VideoPreviewManager
 * with one LiveWallpaper row, builds LiveWallpaperPreviewActivity, clicks set-as-wallpaper and
 * answers 否 in the dialog that appears asynchronously. It then checks what WallpaperPrefs stored
 * and the ACTION_CHANGE_LIVE_WALLPAPER intent that names VideoWallpaperService. Because no system
 * picker runs under Robolectric, the test creates that service's engine itself and drives its
 * surface and visibility callbacks while reading ShadowMediaPlayer states. The create listener
 * must be registered before onCreateEngine, or the players list stays empty.
 */
package com.qz.wallpaper.module.wallpaper.live;

import app.wallpaper.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.player.VideoPreviewManager;
import app.prefs.WallpaperPrefs;
import com.data.bmob.table.LiveWallpaper;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.wallpaper.service.VideoWallpaperService;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/** "设为壁纸" on a live wallpaper downloads the video, stores it for VideoWallpaperService, opens the system picker; the engine plays it. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSetTest {

    @Test
    public void setAsWallpaperStoresTheVideoAndTheEnginePlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OkDownloadProvider.class); // Robolectric does not create the manifest's providers at start
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000); // OkDownload checks free space, none by Robolectric's default
        LiveWallpaper row = new LiveWallpaper();
        row.setName("海浪");
        row.setUrl("http://files.example/bmob/live1.mp4");
        shadowOf(Looper.getMainLooper()).idle(); // the start's config (no ads) arrives
        // buildData receives a mutable list holding the one entity plus the URL of the current
        // item, so the preview opens on this row.
        VideoPreviewManager.Companion.getInstance().buildData(new ArrayList<>(List.of(new LiveWallpaperEntity().withWallpaper(row))), row.getUrl());
        LiveWallpaperPreviewActivity activity = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class).setup().get();

        activity.findViewById(R.id.live_wallpaper_preview_wallpaper).performClick();
        View no = null;
        // Polls up to 500 times, 20 ms apart, about 10 s of wall time; real sleeps let background
        // threads such as the download progress, and each idle runs what they posted to the main
        // thread, until the latest dialog holds a 否 view.
        for (int i = 0; i < 500 && no == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Dialog dialog = ShadowDialog.getLatestDialog();
            no = dialog == null ? null : Ui.find(dialog.getWindow().getDecorView(), "否");
        }
        // If the loop ran out, no is still null and this call throws, failing the test.
        no.performClick();

        String path = WallpaperPrefs.INSTANCE.getVideoWallpaperUri();
        // The path doubles as the assertion message, so a failure shows which file was empty or
        // missing.
        assertTrue(path, new File(path).length() > 0);
        // Answering 否 leaves the wallpaper's volume setting off.
        assertFalse(WallpaperPrefs.INSTANCE.isVideoWallpaperVolumeEnable());
        // getNextStartedActivity returns the next intent the app started, here the live wallpaper
        // picker.
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, VideoWallpaperService.class), picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        List<MediaPlayer> players = new ArrayList<>();
        // Registered before the engine exists so that every MediaPlayer it creates is captured in
        // order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // ShadowMediaPlayer can only prepare a data source it has media info for, here with 1000
        // ms duration and 0 ms preparation delay, keyed by the same stored path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        // The holder of a fresh SurfaceView is enough to drive the engine's surface-created path;
        // the idle then lets it prepare and start the player.
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        // The first player created must be reading the stored file, looping, and playing.
        assertEquals(DataSource.toDataSource(app, Uri.parse(path)), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // hidden behind an app the video pauses, and plays on when shown again
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());
        engine.onVisibilityChanged(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // a video the player cannot play is not loaded again on every tick
        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Advancing the clock 500 ms runs anything the engine posted after the error; a player
        // still IDLE shows it was not prepared and started again in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(0)).getState());
    }
}
