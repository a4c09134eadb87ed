// Stand-in for Album's Album (shrunk name c.e0.a.b_2): hands on to the Album stand-in.
package c.e0.a;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.album.Album;

public class b_2 {
    /** image */
    public static Album.Choice e(ComponentActivity activity) {
        return new Album.Choice(activity);
    }

    /** image */
    public static Album.Choice e(Fragment fragment) {
        return Album.image(fragment);
    }
}
