// Stand-in for Glide's ImageViewTarget (shrunk name c.e.a.r.j.j_2): extends com.bumptech.glide.request.target.ImageViewTarget;
// a GIF comes wrapped as c.e.a.n.m.h.c_2, the type the callers expect.
package c.e.a.r.j;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import c.e.a.n.m.h.c_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public abstract class j_2<Z> extends ImageViewTarget<Z> {
    public j_2(ImageView view) { super(view); }

    @Override
    @SuppressWarnings("unchecked")
    protected void setResource(Z resource) {
        a(resource instanceof GifDrawable ? (Z) new c_2((GifDrawable) resource) : resource);
    }

    @Override
    public void setDrawable(Drawable drawable) { b(drawable); }

    public abstract void a(Z resource);

    public void b(Drawable drawable) { super.setDrawable(drawable); }
}
