/*
 * Verifies that FragmentHolderActivity, started from the intent that Launcher.createIntent builds,
 * puts the named fragment class into R.id.fragment_holder with the given Bundle as its arguments.
 * It also checks that replaceOrAddFragmentInActivity, given the class already shown, keeps the
 * existing instance instead of adding a second one. ShownFragment is a bare BaseFragment with an
 * empty layout, so only the holder logic is exercised.
 */
package com.privibex.framework.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.privibex.framework.R;
import com.privibex.framework.base.BaseFragment;
import com.privibex.framework.kotlin.ActivityExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FragmentHolderActivity, launched for a fragment class, shows that fragment with the given arguments. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHolderActivityTest {

    public static class ShownFragment extends BaseFragment {
        @Override public int getLayoutId() { return R.layout.uikit_layout_empty; }
    }

    @Test
    public void showsTheFragmentWithItsArguments() {
        Bundle args = new Bundle();
        // The argument travels through the intent into the fragment's arguments, and the last
        // assertion reads it back with requireArguments.
        args.putString("title", "壁纸分类");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), ShownFragment.class, args))
                .setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // The message is the found fragment's string form, so a failure shows what actually sat in
        // the holder.
        assertTrue(String.valueOf(shown), shown instanceof ShownFragment);
        assertTrue(shown.isVisible());
        assertEquals("壁纸分类", shown.requireArguments().getString("title"));
    }

    @Test
    public void showingTheSameFragmentAgainReusesIt() {
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), ShownFragment.class, null))
                .setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);

        // Called with the class name already showing and null args; executePendingTransactions
        // then runs any queued transaction before the fragments are counted.
        ActivityExtKt.replaceOrAddFragmentInActivity(activity, ShownFragment.class.getName(), null, R.id.fragment_holder);
        activity.getSupportFragmentManager().executePendingTransactions();

        // Counting every ShownFragment in the manager catches a duplicate add even when the holder
        // still reports the first instance.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShownFragment).count());
        assertSame(shown, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder));
    }
}
