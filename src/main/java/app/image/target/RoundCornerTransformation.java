/*
 * Glide bitmap transformation that first centre-crops to the requested size and then rounds the
 * corners; equality, hash and disk-cache key all include the radius.
 */
package app.image.target;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Centre-crops a loaded bitmap, then rounds its corners by the given radius in pixels.
 */
public class RoundCornerTransformation extends CenterCrop {

    private final int radius;

    public RoundCornerTransformation(int radius) {
        this.radius = radius;
    }

    // Its own equality and cache key, radius included, so a plain center crop is never reused.
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk key, so equal instances hash alike: two with
        // radius 8 match, while radius 8 and radius 12 do not.
        return ("app.image.target.RoundCornerTransformation" + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Turns that string into UTF-8 bytes; changing the string makes results already cached on
        // disk no longer match.
        messageDigest.update(("app.image.target.RoundCornerTransformation" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Cropping first means the corners are cut on the final outWidth by outHeight bitmap, so
        // the radius is measured in output pixels.
        return TransformationUtils.roundedCorners(pool, super.transform(pool, bitmap, outWidth, outHeight), radius);
    }
}
