/*
 * Exercises ComicChapterManager.createChapterItems against the comic site whose base URL comes
 * from the wallpaper.comic.baseUrl system property. It then opens ComicChapterFragment in
 * FragmentHolderActivity to check the reader's settings dialog. parse subscribes a TestObserver
 * and idles until the stream terminates, so every caller asserts on a finished result.
 */
package com.qz.wallpaper.module.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.comic.chapter.ComicChapterManager;
import app.prefs.CommConfigPrefs;
import com.privibex.framework.uikit.FragmentHolderActivity;
import com.qmuiteam.qmui.widget.QMUISlider;
import com.qz.wallpaper.R;
import app.wallpaper.Ui;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A comic page's chapter list, as the comic screen builds it when a /manhua/<id>/ page opens, and the reader's settings. */
@RunWith(RobolectricTestRunner.class)
public class ComicChapterListTest {
    private static TestObserver<Boolean> parse(String id) {
        TestObserver<Boolean> parsed = ComicChapterManager.Companion.getInstance()
                .createChapterItems(System.getProperty("wallpaper.comic.baseUrl") + "/manhua/" + id + "/", id, "test").test();
        // idleUntil returns whether the condition was met, so asserting it makes a hang fail here
        // rather than at a later empty check.
        assertTrue(Ui.idleUntil(parsed::isTerminated));
        return parsed;
    }

    @Test
    public void reportsTheParsedChaptersOnceAndAFailedPage() {
        parse("c1").assertResult(true);
        // opened again: the list is built afresh, not appended to
        parse("c1").assertResult(true);
        // After two parses of c1 there are still 3 chapters, so rebuilding must replace the stored
        // list, not append to it.
        assertEquals(3, ComicChapterManager.Companion.getInstance().findComicChapter("c1").size());

        // a page the site does not have
        parse("missing").assertNoValues().assertError(Exception.class);
    }

    @Test
    public void readerSettingsShowTheSavedBrightness() {
        CommConfigPrefs.INSTANCE.setComicReadBrightness(128);
        String comic = System.getProperty("wallpaper.comic.baseUrl") + "/manhua/c1/";
        // Parsing first stores c1's chapter list before the reader opens chapter 1.
        parse("c1");
        FragmentHolderActivity reader = Robolectric.buildActivity(FragmentHolderActivity.class,
                FragmentHolderActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), ComicChapterFragment.class,
                        ComicChapterFragment.Companion.newArgs(new ComicParams("c1", comic + "1.html")))).setup().get();
        reader.findViewById(R.id.comic_chapter_setting).performClick();
        // The click shows the dialog asynchronously, so the looper is idled until a dialog exists.
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        QMUISlider slider = ShadowDialog.getLatestDialog().findViewById(R.id.comic_setting_brightness_slider);
        // The assertion expects the saved value scaled to a hundred: 128 × 100 / 255 ≈ 50.2, which
        // becomes 50.
        assertEquals(50, slider.getCurrentProgress()); // 128 of 255
    }
}
