/*
 * Glide transformation that first center-crops the bitmap to the requested size. It then cuts a
 * centered square from the result and paints it as an antialiased circle into a bitmap taken from
 * Glide's pool. Equality, hash and disk cache key all come from one fixed ID. Every instance is
 * therefore interchangeable to Glide's caches.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import org.jetbrains.annotations.NotNull;

public class CircleCropTransformation extends CenterCrop {

    /**
     * Feeds both hashCode and the disk cache key; changing it stops cached circles from matching
     * new requests.
     */
    private static final String ID = "app.image.target.CircleCropTransformation";

    // Its own equality and cache key, so a circle is never served for a plain center crop.
    @Override
    public boolean equals(Object o) {
        // Every instance is equal to every other because the transformation carries no settings.
        return o instanceof CircleCropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * super.transform runs first, and the circle is cut from its output, not from the raw bitmap.
     */
    @Override
    protected Bitmap transform(@NotNull BitmapPool pool, @NotNull Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap scaledWithMaintainAspectRatioBitmap = super.transform(pool, bitmap, outWidth, outHeight);
        return cropCircle(pool, scaledWithMaintainAspectRatioBitmap);
    }

    /**
     * A null source gives null. The square side is the shorter edge, and the offsets center it.
     * For example, a 300x200 source gives length 200, x 50 and y 0. The circle is then drawn with
     * radius 100 around (100, 100) in a 200x200 output.
     */
    public static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        final int length = Math.min(source.getWidth(), source.getHeight());
        final int x = (source.getWidth() - length) / 2;
        final int y = (source.getHeight() - length) / 2;

        Bitmap bitmap = Bitmap.createBitmap(source, x, y, length, length);
        Bitmap transformed = pool.get(length, length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transformed);
        Paint paint = new Paint();
        // The shader maps the square onto the canvas one to one, so the circle samples the
        // square's own pixels. The circle never reaches past the square's edges, so CLAMP is never
        // applied there.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = length / 2f;
        canvas.drawCircle(r, r, r, paint);
        return transformed;
    }
}
