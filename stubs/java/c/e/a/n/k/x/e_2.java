// Stand-in for Glide's BitmapPool (shrunk name c.e.a.n.k.x.e_2): hands on to com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool.
package c.e.a.n.k.x;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class e_2 {
    public final BitmapPool real;

    public e_2(BitmapPool real) { this.real = real; }

    public Bitmap a(int width, int height, Bitmap.Config config) { return real.get(width, height, config); }
}
