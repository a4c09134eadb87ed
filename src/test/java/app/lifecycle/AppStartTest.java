package app.lifecycle;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application the manifest names is created and hands its lifecycle on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStartsThroughAppDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getClass().getName(), app instanceof DelegatingApplication);
        assertSame(app, DelegatingApplication.Companion.getInstance());
        assertSame(app, DelegatingApplication.Companion.getContext());
    }
}
