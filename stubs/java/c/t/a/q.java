// Stand-in for NineOldAndroids' ValueAnimator (shrunk name c.t.a.q) and its AnimatorUpdateListener (q.g_2, also spelled q.g):
// hands on to android.animation.ValueAnimator.
package c.t.a;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class q extends a {
    private final ValueAnimator real = new ValueAnimator();

    public static q b(float... values) {
        q animator = new q();
        animator.a(values);
        return animator;
    }

    public void a(float... values) { real.setFloatValues(values); }
    public void a(long duration) { real.setDuration(duration); }
    public void a(g_2 listener) { real.addUpdateListener(animation -> listener.a(this)); }

    public void a(a.a_2 listener) {
        real.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { listener.c(q.this); }
            @Override public void onAnimationEnd(Animator animation) { listener.d(q.this); }
            @Override public void onAnimationCancel(Animator animation) { listener.a(q.this); }
            @Override public void onAnimationRepeat(Animator animation) { listener.b(q.this); }
        });
    }

    public void k() { real.start(); }
    public Object m() { return real.getAnimatedValue(); }
    public void cancel() { real.cancel(); }

    public interface g_2 {
        void a(q animation);
    }

    public interface g extends g_2 {
    }
}
