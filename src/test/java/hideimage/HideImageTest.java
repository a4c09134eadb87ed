/*
 * Drives the hidden-image tool through Robolectric. A helper opens the intro screen that hosts
 * HideImageFragment and follows its make button to the make screen. It then answers both picture
 * requests with generated solid-colour PNGs. Each test taps 保存: one expects the make screen to
 * finish with RESULT_OK and start the completed screen with a decodable blended file. The other
 * empties a picture slot first and expects the saving dialog to close while the make screen stays
 * open.
 */
package hideimage;

import app.wallpaper.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.tools.HideImageCompletedFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 隐藏图: pick the two pictures, "保存" mixes them into a PNG and opens the completed screen with it. */
@RunWith(RobolectricTestRunner.class)
public class HideImageTest {
    /**
     * Robolectric's application for this test: its cache dir holds the generated pictures, and its
     * shadow records the started completed screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a 200 by 200 PNG filled with one colour into the cache dir and returns its file Uri,
     * which the make screen then receives as a picker's result data.
     */
    private Uri picture(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Each round runs what is queued on the main looper, then sleeps 20 ms so background work can
     * finish and post its result for the next round; idle(50) thus waits at least one second.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the make screen and picks both pictures. */
    private FragmentHolderActivity makeWithTwoPictures() throws Exception {
        FragmentHolderActivity intro = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(app, HideImageFragment.class, null)).setup().get();
        // The make button starts the make screen for a result; Robolectric only records that
        // intent, so it is taken from the intro's shadow and launched by hand.
        intro.findViewById(R.id.hide_image_make_btn).performClick();
        Intent makeIntent = shadowOf(intro).getNextStartedActivityForResult().intent;

        FragmentHolderActivity make = Robolectric.buildActivity(FragmentHolderActivity.class, makeIntent).setup().get();
        ShadowActivity shadow = shadowOf(make);
        // Each slot tap starts a picker for a result, and receiveResult answers that very intent,
        // so every tap needs its own answer before the next tap: white goes to the bottom slot,
        // black to the top.
        Ui.tap(Ui.text(make.getWindow().getDecorView(), "里图（黑底显示）"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture("bottom.png", Color.WHITE)));
        Ui.tap(Ui.text(make.getWindow().getDecorView(), "表图（白底显示）"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture("top.png", Color.BLACK)));
        // Lets both pictures load into their slots before the caller taps 保存.
        idle(50);
        return make;
    }

    @Test
    public void makesAHiddenImageFromTwoPictures() throws Exception {
        FragmentHolderActivity make = makeWithTwoPictures();
        ShadowActivity shadow = shadowOf(make);
        Ui.find(make.getWindow().getDecorView(), "保存").performClick();
        // Waits up to 250 rounds of at least 20 ms each (about five seconds) for the mix and save
        // to finish the screen; the asserts below fail if it never does.
        for (int i = 0; i < 250 && !make.isFinishing(); i++) idle(1);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The completed screen comes as a FragmentHolderActivity intent: its fragment_name extra
        // names HideImageCompletedFragment, and its fragment_bundle extra carries the saved file's
        // path.
        Intent completed = shadowOf(app).getNextStartedActivity();
        assertEquals(HideImageCompletedFragment.class.getName(), completed.getStringExtra("fragment_name"));
        Bundle args = completed.getBundleExtra("fragment_bundle");
        // blended at the size the picture slots show, not shrunk to a small icon
        assertTrue(BitmapFactory.decodeFile(args.getString(HideImageCompletedFragment.EXTRA_HIDE_IMAGE_PATH)).getWidth() > 100);
    }

    @Test
    public void aFailedMixClosesTheSavingDialog() throws Exception {
        FragmentHolderActivity make = makeWithTwoPictures();
        // the bottom picture not drawn yet when 保存 is tapped
        ((ImageView) make.findViewById(R.id.hide_image_make_bmp_bottom)).setImageDrawable(null);
        Ui.find(make.getWindow().getDecorView(), "保存").performClick();
        // Read right after the tap, the latest dialog is the saving dialog, shown before the mix
        // has run.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());

        assertTrue(Ui.idleUntil(() -> !saving.isShowing()));
        // A failed mix neither finishes the make screen nor hands back a result.
        assertFalse(make.isFinishing());
    }
}
