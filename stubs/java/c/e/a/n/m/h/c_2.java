// Stand-in for Glide's GifDrawable (shrunk name c.e.a.n.m.h.c_2): wraps a real com.bumptech.glide.load.resource.gif.GifDrawable.
package c.e.a.n.m.h;

import android.graphics.drawable.DrawableWrapper;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class c_2 extends DrawableWrapper {
    public c_2(GifDrawable drawable) { super(drawable); }

    public void start() { ((GifDrawable) getDrawable()).start(); }
}
