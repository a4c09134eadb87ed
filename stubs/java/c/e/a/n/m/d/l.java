// Stand-in for Glide's CenterCrop (shrunk name c.e.a.n.m.d.l): extends com.bumptech.glide.load.resource.bitmap.CenterCrop.
package c.e.a.n.m.d;

import android.graphics.Bitmap;
import c.e.a.n.k.x.e_2;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class l extends CenterCrop {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return a(new e_2(pool), toTransform, outWidth, outHeight);
    }

    public Bitmap a(e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return super.transform(pool.real, toTransform, outWidth, outHeight);
    }
}
