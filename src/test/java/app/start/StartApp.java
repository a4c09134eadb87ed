/*
 * Boots the app under Robolectric by hand and reports what it shows. The outer start first runs
 * NativeProbe, an empty test in native graphics mode, and picks Native or Legacy depending on
 * whether the probe passed. Both subclasses share Start's body and differ only in their
 * GraphicsMode annotation. Start prints the parsed modules and resolves the first activity. It
 * then follows up to ten chained activity starts, waits for background answers, draws the last
 * activity at 1080x1920 into a PNG and prints every visible text.
 */
package app.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.privibex.framework.base.ModuleConfig;
import com.privibex.framework.integration.ModuleConfigParser;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, run by README's start command (not part of the test run):
 * creates the Application from the manifest, launches the launcher activity (or -Dstart.activity=class)
 * and follows the activities it starts, then writes target/start.png and prints the texts shown.
 * Native graphics where its library loads on this machine (an empty run tries it), otherwise legacy.
 */
public class StartApp {

    @Test
    public void start() throws Throwable {
        // Running the probe through JUnitCore keeps a failure to load the native library inside
        // that nested run, where it becomes a false result instead of failing this test.
        boolean loads = JUnitCore.runClasses(NativeProbe.class).wasSuccessful();
        System.out.println("Graphics: " + (loads ? "native" : "legacy (the native graphics library does not load here)"));
        Result result = JUnitCore.runClasses(loads ? Native.class : Legacy.class);
        // Only the first failure's exception is rethrown, so it keeps its own stack trace as this
        // test's failure.
        if (!result.wasSuccessful()) throw result.getFailures().get(0).getException();
    }

    @RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeProbe { @Test public void loads() {} }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) public static class Native extends Start {}

    @GraphicsMode(GraphicsMode.Mode.LEGACY) public static class Legacy extends Start {}

    @RunWith(RobolectricTestRunner.class)
    public abstract static class Start {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            for (ModuleConfig module : new ModuleConfigParser(app).parse()) {
                System.out.println("Module: " + module.getClass().getName());
            }
            Robolectric.setupContentProvider(OkDownloadProvider.class); // the manifest's provider, as the host creates it
            // Class.forName below needs a fully qualified class name in this property.
            String name = System.getProperty("start.activity", "");
            if (name.isEmpty()) {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                // Matches only activities in this package. If there are several, the first one
                // returned is used.
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
                if (found.isEmpty()) {
                    System.out.println("No launcher activity in the manifest yet");
                    return;
                }
                name = found.get(0).activityInfo.name;
            }
            // Draining the looper before building any activity lets the Application's posted
            // start-up work finish first.
            ShadowLooper.idleMainLooper(); // the Application's start work (remote config...) lands first, as before any screen
            // setup takes the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            // Makes at most ten hops. Each round advances the main looper's clock by 3 s so
            // delayed starts fire, then follows the intent that was started. It stops when nothing
            // more was started or the intent names no component.
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null || next.getComponent() == null) break;
                System.out.println("Started: " + next.getComponent().getClassName());
                // The intent is passed on so the next activity sees its extras. activity always
                // ends as the last one started.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            for (int i = 0; i < 100; i++) { // HTTP answers come on other threads: give them up to 2 s
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("Showing: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView().getRootView();
            // EXACTLY specs force 1080x1920 whatever size the window reported, so the picture
            // always has that size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the file goes under target in the working directory. That folder
            // must already exist, or FileOutputStream throws.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
            printTexts(root);
        }

        /**
         * Walks the tree depth-first in child order and prints texts in the order they are met.
         */
        private static void printTexts(View view) {
            // A view that is not VISIBLE is skipped together with everything under it, since its
            // children cannot show either.
            if (view.getVisibility() != View.VISIBLE) return;
            // Empty texts are left out, so blank labels do not clutter the output.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("Text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
