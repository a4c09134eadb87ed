// Stand-in for NineOldAndroids' ValueAnimator and its AnimatorUpdateListener: hands on to android.animation.ValueAnimator.
package com.nineoldandroids.animation;

public class ValueAnimator extends Animator {
    private final android.animation.ValueAnimator real = new android.animation.ValueAnimator();

    public static ValueAnimator ofFloat(float... values) {
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        return animator;
    }

    public void setFloatValues(float... values) { real.setFloatValues(values); }
    public ValueAnimator setDuration(long duration) { real.setDuration(duration); return this; }
    public void addUpdateListener(AnimatorUpdateListener listener) { real.addUpdateListener(animation -> listener.onAnimationUpdate(this)); }

    public void addListener(AnimatorListener listener) {
        real.addListener(new android.animation.Animator.AnimatorListener() {
            @Override public void onAnimationStart(android.animation.Animator animation) { listener.onAnimationStart(ValueAnimator.this); }
            @Override public void onAnimationEnd(android.animation.Animator animation) { listener.onAnimationEnd(ValueAnimator.this); }
            @Override public void onAnimationCancel(android.animation.Animator animation) { listener.onAnimationCancel(ValueAnimator.this); }
            @Override public void onAnimationRepeat(android.animation.Animator animation) { listener.onAnimationRepeat(ValueAnimator.this); }
        });
    }

    public void start() { real.start(); }
    public Object getAnimatedValue() { return real.getAnimatedValue(); }
    public void cancel() { real.cancel(); }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }
}
