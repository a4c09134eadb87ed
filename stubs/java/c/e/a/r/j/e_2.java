// Stand-in for Glide's CustomTarget (shrunk name c.e.a.r.j.e_2): extends com.bumptech.glide.request.target.CustomTarget.
package c.e.a.r.j;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class e_2<T> extends CustomTarget<T> {
    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) { a(resource, transition); }

    @Override
    public void onLoadCleared(Drawable placeholder) { d(placeholder); }

    public abstract void a(T resource, Transition<? super T> transition);

    public abstract void d(Drawable placeholder);
}
