// Stand-in for Glide's RequestManager (shrunk name c.e.a.i_2): hands on to com.bumptech.glide.RequestManager.
package c.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class i_2 {
    private final RequestManager real;
    private final Context context;

    public i_2(RequestManager real, Context context) {
        this.real = real;
        this.context = context;
    }

    public h_2<Bitmap> a() { return new h_2<>(real.asBitmap()); }
    public h_2<GifDrawable> e() { return new h_2<>(real.asGif()); }
    public h_2<Drawable> a(Object model) { return new h_2<>(real.load(model)); }
    public void n() { Glide.get(context).clearMemory(); }
    public void l() { Glide.get(context).clearDiskCache(); }
}
