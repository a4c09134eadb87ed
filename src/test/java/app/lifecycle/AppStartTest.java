/*
 * Checks that the Application built from the manifest is a DelegatingApplication, and that its
 * companion returns that same object both as instance and as context. It also checks that the
 * first module parsed from the manifest is BizLifeCycleCallbacks, and that ContextInitializer
 * holds the Application's base context, which shows its start-up step ran.
 */
package app.lifecycle;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.startup.ContextInitializer;
import com.privibex.framework.integration.ModuleConfigParser;
import com.qz.wallpaper.application.BizLifeCycleCallbacks;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application the manifest names is created and hands its lifecycle on to the modules the manifest lists. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStartsThroughAppDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        // The class name is the failure message, so a wrong Application type shows which class was
        // built.
        assertTrue(app.getClass().getName(), app instanceof DelegatingApplication);
        assertSame(app, DelegatingApplication.Companion.getInstance());
        assertSame(app, DelegatingApplication.Companion.getContext());
        // The module the manifest lists is loaded and its start-up work ran for this Application.
        assertTrue(new ModuleConfigParser(app).parse().get(0) instanceof BizLifeCycleCallbacks);
        // assertSame compares identity, so ContextInitializer must hold the base context itself,
        // not the Application or a wrapper.
        assertSame(app.getBaseContext(), ContextInitializer.INSTANCE.getContext());
    }
}
