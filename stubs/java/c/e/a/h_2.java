// Stand-in for Glide's RequestBuilder (shrunk name c.e.a.h_2): hands on to com.bumptech.glide.RequestBuilder.
package c.e.a;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

public class h_2<T> {
    private RequestBuilder<T> real;

    h_2(RequestBuilder<T> real) { this.real = real; }

    public h_2<T> b(boolean skip) { real = real.skipMemoryCache(skip); return this; }
    public h_2<T> a(int width, int height) { real = real.override(width, height); return this; }
    public h_2<T> e(int resourceId) { real = real.error(resourceId); return this; }
    public h_2<T> b(int resourceId) { real = real.placeholder(resourceId); return this; }
    public h_2<T> b(Transformation<Bitmap> transformation) { real = real.transform(transformation); return this; }
    public h_2<T> a(DiskCacheStrategy strategy) { real = real.diskCacheStrategy(strategy); return this; }
    public h_2<T> a(TransitionOptions<?, ? super T> options) { real = real.transition(options); return this; }
    public h_2<T> a(String model) { real = real.load(model); return this; }
    public h_2<T> a(Object model) { real = real.load(model); return this; }
    public <Y extends Target<T>> Y b(Y target) { return real.into(target); }
    public void a(ImageView view) { real.into(view); }
}
