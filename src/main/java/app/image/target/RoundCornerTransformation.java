package app.image.target;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import c.e.a.n.k.x.e_2;
import c.e.a.n.m.d.l;

/**
 * Centre-crops a loaded bitmap, then rounds its corners by the given radius in pixels.
 */
public class RoundCornerTransformation extends l {

    private final int radius;

    public RoundCornerTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap a(e_2 pool, Bitmap bitmap, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool.real, super.a(pool, bitmap, outWidth, outHeight), radius);
    }
}
