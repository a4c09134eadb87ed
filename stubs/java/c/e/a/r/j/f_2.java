// Stand-in for Glide's CustomViewTarget (shrunk name c.e.a.r.j.f_2): extends com.bumptech.glide.request.target.CustomViewTarget.
package c.e.a.r.j;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class f_2<V extends View, T> extends CustomViewTarget<V, T> {
    public f_2(V view) { super(view); }

    @Override
    public void onLoadFailed(Drawable errorDrawable) { a(errorDrawable); }

    @Override
    protected void onResourceCleared(Drawable placeholder) { b(placeholder); }

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) { a(resource, transition); }

    public abstract void a(Drawable errorDrawable);

    public abstract void b(Drawable placeholder);

    public abstract void a(T resource, Transition<? super T> transition);
}
