// Stand-in for Glide's Glide (shrunk name c.e.a.c_2): hands on to com.bumptech.glide.Glide.
package c.e.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import java.io.File;

public class c_2 {
    private final Glide real;

    private c_2(Glide real) { this.real = real; }

    public static c_2 a(Context context) { return new c_2(Glide.get(context)); }
    public static File a(Context context, String cacheName) { return Glide.getPhotoCacheDir(context, cacheName); }
    public static File c(Context context) { return Glide.getPhotoCacheDir(context); }
    public static i_2 e(Context context) { return new i_2(Glide.with(context), context); }
    public static i_2 a(Activity activity) { return new i_2(Glide.with(activity), activity); }
    public static i_2 a(FragmentActivity activity) { return new i_2(Glide.with(activity), activity); }
    public static i_2 a(Fragment fragment) { return new i_2(Glide.with(fragment), fragment.getContext()); }
    public static i_2 a(android.app.Fragment fragment) { return new i_2(Glide.with(fragment), fragment.getActivity()); }
    public static i_2 a(View view) { return new i_2(Glide.with(view), view.getContext()); }
    public static void a(c_2 glide) { Glide.init(glide.real); }
    public static void a(Context context, d_2 builder) { Glide.init(context, builder.real); }
    public static void j() { Glide.tearDown(); }
    public void b() { real.clearMemory(); }
}
