/*
 * Helpers that the Robolectric tests share for driving screens. idleUntil and await alternate a
 * main-looper step with a real 20 ms sleep, so results posted from background threads can arrive.
 * idleUntil moves the clock 16 ms per step so that views lay out, while await only drains what is
 * already due. waitFor builds on idleUntil to return the first non-null lookup. text and find
 * search a view tree depth-first, and tap clicks the nearest listening view and then drains the
 * looper.
 */
package app.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Test helpers: wait for the app (main looper + HTTP threads), find views by text, tap as the user does. */
public final class Ui {
    private Ui() {}

    /** Runs the main looper, a frame (16 ms of its clock) at a time so views lay out, until the condition holds (at most ~10 s); true if it did. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            // Advancing the clock fires anything that was delayed up to 16 ms, including the next
            // frame's layout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return true;
            // An interrupt ends the wait early and returns false instead of rethrowing.
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    public static <T> T waitFor(Supplier<T> found) {
        // The one-slot array lets the lambda pass out the last value it looked up. After a timeout
        // it holds null, so callers get null instead of an exception.
        Object[] box = new Object[1];
        idleUntil(() -> (box[0] = found.get()) != null);
        // The cast is unchecked because generics are erased, so a wrong T fails only where the
        // caller uses the value.
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** Lays the screen out at its size (1080x1920 before the first pass), as a frame does. */
    public static void layOut(View root) {
        // A root that has never been laid out has width 0, so the first pass uses 1080x1920 and
        // later passes keep the size it already has.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    public static TextView text(View root, String text) {
        // isShown also requires every ancestor to be visible, so a hidden branch is cut off at its
        // top.
        if (!root.isShown()) return null;
        // contentEquals accepts any CharSequence, so styled or spanned text matches by its
        // characters alone.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that listens for taps. */
    public static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Draining the looper lets whatever the click posted run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most ~10 s), without laying out. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so a condition that already holds returns at
        // once. Unlike idleUntil, no result is reported on a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The first TextView under root, shown or not, whose text is the given one, or null. */
    public static View find(View root, String text) {
        // Converts the text to a String and compares with equals, so the match is exact. A null
        // root returns null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
