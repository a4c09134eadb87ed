/*
 * Opens MainActivity on the picture-set tab and finds the row of the set titled 星空, checking its
 * author and picture count. It taps like and share and checks both the shown counts and the values
 * written to the local SetOfPic table. Finally it taps the set's second picture and checks that
 * the preview opens on picture 2 of 2.
 */
package wallpaper.picture.entity;

import app.wallpaper.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.bmob.v3.BmobStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qz.wallpaper.MainActivity;
import com.qz.wallpaper.R;
import com.qz.wallpaper.module.index.entity.TabItem;
import com.qz.wallpaper.module.wallpaper.setofpic.SetOfPicPreviewActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 推荐 tab lists the picture sets; like and share raise the set's counts in the backend; a picture opens the set's preview. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    /**
     * Reads the SetOfPic table file straight from BmobStore.dir(), so it works only after the app
     * has written that table. Returns the named column of the first row with this title, or throws
     * an AssertionError naming the title.
     */
    private static int stored(String title, String column) throws Exception {
        for (JsonElement row : JsonParser.parseString(new String(Files.readAllBytes(new File(BmobStore.dir(), "SetOfPic.json").toPath()), "UTF-8")).getAsJsonArray())
            if (title.equals(row.getAsJsonObject().get("title").getAsString())) return row.getAsJsonObject().get(column).getAsInt();
        throw new AssertionError(title);
    }

    @Test
    public void recommendTabShowsSetsCountsLikesSharesAndOpensASet() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTab(TabItem.SetOfPic.ordinal());
        Ui.await(() -> Ui.find(activity.getWindow().getDecorView(), "星空") != null);
        // The title's parent is taken as the whole row, so the author, count, like, share and
        // picture list must all lie inside it.
        View row = (View) Ui.find(activity.getWindow().getDecorView(), "星空").getParent();
        assertEquals("壁纸君", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2P", ((TextView) row.findViewById(R.id.set_of_pic_number)).getText().toString());

        TextView like = row.findViewById(R.id.set_of_pic_like);
        TextView share = row.findViewById(R.id.set_of_pic_share);
        like.performClick();
        // Each await lets the update reach the table and the text change before the next click.
        Ui.await(() -> like.getText().toString().equals("2"));
        share.performClick();
        Ui.await(() -> share.getText().toString().equals("1"));
        assertEquals("2", like.getText().toString());
        assertEquals("1", share.getText().toString());
        // Checks the stored row as well as the text, so a shown count that never reached the table
        // fails here.
        assertEquals(2, stored("星空", "likeNum"));
        assertEquals(1, stored("星空", "shareNum"));

        ((RecyclerView) row.findViewById(android.R.id.list)).getChildAt(1).performClick();
        SetOfPicPreviewActivity preview = Robolectric.buildActivity(SetOfPicPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Ui.await(() -> Ui.find(preview.getWindow().getDecorView(), "2/2") != null);
        assertNotNull(Ui.find(preview.getWindow().getDecorView(), "2/2"));
    }
}
