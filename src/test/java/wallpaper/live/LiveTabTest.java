/*
 * Opens MainActivity on the live tab and waits until its list has laid out at least two items. It
 * taps the second and checks that the preview activity starts. VideoPreviewManager's shared entity
 * must point at the tapped video and hold both listed videos. The test then starts that preview
 * itself and checks that the shared list is not extended.
 */
package wallpaper.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.player.VideoPreviewManager;
import com.qz.wallpaper.MainActivity;
import com.qz.wallpaper.module.index.entity.TabItem;
import com.qz.wallpaper.module.player.VideoPreviewEntity;
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperAdapter;
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity;
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperPreviewActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 动态 tab lists the live wallpapers; a tap opens the preview with the playable ones. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void liveTabListsWallpapersAndTapOpensPreview() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // switchTab and the fragment lookup below both index by TabItem.Live's ordinal, so the
        // fragment at that index must be a LiveWallpaperListFragment or the cast throws.
        activity.switchTab(TabItem.Live.ordinal());
        RecyclerView list = null;
        // Runs up to 500 rounds of a 20 ms clock advance plus a 20 ms real sleep. The list counts
        // as ready only with two children, no pending layout and no pending adapter updates, so
        // the clicks and positions below hit settled views.
        for (int i = 0; i < 500 && (list == null || list.getChildCount() < 2 || list.isLayoutRequested() || list.hasPendingAdapterUpdates()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            LiveWallpaperListFragment tab = (LiveWallpaperListFragment) activity.getSupportFragmentManager().getFragments().get(TabItem.Live.ordinal());
            list = tab.isAdded() && tab.getView() != null ? tab.recyclerView() : null;
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // The tapped item comes from the adapter position of the same child that is clicked next.
        LiveWallpaperEntity tapped = ((LiveWallpaperAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveWallpaperPreviewActivity.class.getName(), started.getComponent().getClassName());
        VideoPreviewEntity preview = VideoPreviewManager.Companion.getInstance().getPreviewEntity();
        assertEquals(tapped.getVideoUrl(), preview.getCurrentVideoUrl());
        assertEquals(2, preview.getVideoList().size());

        // the list ended with its short first page: the preview's load-more adds no video again
        Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, started).setup();
        // Each round advances the looper clock by 20 ms, so anything the preview posts with a
        // delay of up to about one second runs before the check.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, preview.getVideoList().size());
    }
}
