/*
 * Hosts a small TitleBarFragment subclass in FragmentHolderActivity and clicks its title-bar
 * items, recording the action code that each click passes to onClicked. ReportFragment puts a
 * right title and a title on the bar, then logs every action before handing it to the base class.
 * The right title's click reports 4 and leaves the activity running. The first ImageView's click
 * reports 1 and finishes it.
 */
package app.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.privibex.framework.uikit.titlebar.TitleBarLayout;
import com.qz.wallpaper.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The items of a TitleBarFragment's title bar reach the fragment's click hook. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarFragmentTest {

    public static class ReportFragment extends TitleBarFragment {
        final List<Integer> actions = new ArrayList<>();

        /**
         * The empty content layout leaves the title bar as the only thing under test.
         */
        @Override public int createContentView() { return R.layout.uikit_layout_empty; }

        /**
         * The right title is set on the TitleBarLayout directly and the title through setTitle.
         * Both must appear as TextViews for find to reach them.
         */
        @Override public void setupViews() {
            this.<TitleBarLayout>findViewById(R.id.titleBar).setRightTitle("提交");
            setTitle("举报");
        }

        @Override public void onClicked(View v, int action) {
            actions.add(action);
            // Calling super keeps the base handling, and that is what finishes the activity for
            // the image's action.
            super.onClicked(v, action);
        }
    }

    /**
     * Depth-first search for the first view of the given type, also matching its exact text when
     * text is not null. A non-null text needs a TextView type, because the view is cast to
     * TextView.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void titleBarItemsCallTheClickHook() {
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), ReportFragment.class, null))
                .setup().get();
        // The fragment is fetched from the holder so that its recorded actions can be read.
        ReportFragment fragment = (ReportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        View titleBar = activity.findViewById(R.id.titleBar);
        assertTrue(find(titleBar, TextView.class, "举报") != null);

        find(titleBar, TextView.class, "提交").performClick();
        assertEquals(List.of(4), fragment.actions);
        assertFalse(activity.isFinishing());

        find(titleBar, ImageView.class, null).performClick();
        // Actions build up in click order, so the image's 1 comes after the earlier 4.
        assertEquals(List.of(4, 1), fragment.actions);
        assertTrue(activity.isFinishing());
    }
}
