/*
 * Checks under Robolectric that a BaseFragment subclass runs onLazyLoad once, when it first
 * becomes visible, and passes a hide on to its child fragments. PageFragment counts lazy loads and
 * keeps the last visibility callback it received. ParentPageFragment adds a PageFragment into its
 * own holder during setupViews. launch starts FragmentHolderActivity for a fragment class and
 * drains the main looper, so posted transactions and visibility callbacks have run before anything
 * is asserted.
 */
package com.privibex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.privibex.framework.R;
import com.privibex.framework.uikit.FragmentHolderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A BaseFragment loads lazily once, on first becoming visible, and passes hiding on to its children. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentLazyLoadTest {

    public static class PageFragment extends BaseFragment {
        /**
         * Counts onLazyLoad calls; any value above 1 means a later show ran the load again.
         */
        int lazyLoads;
        /**
         * Set by onSupportVisible and cleared by onSupportInvisible, so it reflects the latest
         * callback rather than the state that isSupportVisible reports.
         */
        boolean visible;

        @Override public int getLayoutId() { return R.layout.uikit_fragment_holder; }
        @Override public void onLazyLoad(Bundle savedInstanceState) { lazyLoads++; }
        @Override public void onSupportVisible() { visible = true; }
        @Override public void onSupportInvisible() { visible = false; }
    }

    public static class ParentPageFragment extends PageFragment {
        @Override public void setupViews() {
            // The child goes into the same holder id inside the parent's layout, which is why the
            // test finds it by R.id.fragment_holder on the parent's child manager.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_holder, new PageFragment()).commit();
        }
    }

    private FragmentHolderActivity launch(Class<? extends Fragment> clazz) {
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), clazz, null)).setup().get();
        // Idling runs transactions and callbacks posted during setup; without it findFragmentById
        // or the visibility flags could still show the state from before the start.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void onLazyLoadRunsOnceWhenFirstVisible() {
        FragmentHolderActivity activity = launch(PageFragment.class);
        PageFragment page = (PageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertEquals(1, page.lazyLoads);
        assertTrue(page.isSupportVisible());

        // hide and then show, each committed synchronously, should fire onSupportVisible again but
        // leave lazyLoads at 1.
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.visible);
        assertEquals(1, page.lazyLoads);
    }

    @Test
    public void hidingParentMakesChildrenInvisible() {
        FragmentHolderActivity activity = launch(ParentPageFragment.class);
        PageFragment parent = (PageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        PageFragment child = (PageFragment) parent.getChildFragmentManager().findFragmentById(R.id.fragment_holder);
        assertTrue(child.visible);
        assertEquals(1, child.lazyLoads);

        // Only the parent is hidden, so the child can turn invisible only if the parent forwards
        // the change.
        activity.getSupportFragmentManager().beginTransaction().hide(parent).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(parent.visible);
        assertFalse(child.visible);
        assertFalse(child.isSupportVisible());
    }
}
