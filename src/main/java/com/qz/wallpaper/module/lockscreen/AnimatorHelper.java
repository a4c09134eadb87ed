/*
 * Static helpers that drive view changes from one ValueAnimator running from 0 to 1, using the
 * nineoldandroids backport. Each caller maps that fraction onto its own property. animate hands
 * the fraction to the caller's listener, fade turns it into alpha and sets visibility at start and
 * end, and slide moves a translation from its current value to a target. Each method starts its
 * animator at once and returns no reference to it, so callers cannot cancel it, and end actions
 * run from onAnimationEnd.
 */
package com.qz.wallpaper.module.lockscreen;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class AnimatorHelper {
    /**
     * Milliseconds, used by the three-argument fade.
     */
    public static final long DEFAULT_DURATION = 250;

    /**
     * Runs an animator over 0..1 for the given duration, passing updates to updateListener and
     * running endAction from onAnimationEnd. A null view makes this do nothing, though the view is not
     * otherwise used.
     */
    public static void animate(final View view, long duration, ValueAnimator.AnimatorUpdateListener updateListener, final Runnable endAction) {
        if (view == null)
            return;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0, 1});
        animator.setDuration(duration);
        animator.addUpdateListener(updateListener);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * view must be non-null, since unlike animate there is no null check. onAnimationStart makes the
     * view VISIBLE and then runs startAction. onAnimationEnd leaves it VISIBLE or INVISIBLE (never
     * GONE), so its layout space is kept.
     */
    public static void fade(final View view, long duration, final boolean visible, final Runnable startAction, final Runnable endAction) {
        ValueAnimator animator;
        animator = ValueAnimator.ofFloat(new float[]{0, 1});
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // When visible is true, alpha rises from 0 to 1. Otherwise it falls from 1 to 0,
                // so a value of 0.25 gives alpha 0.75.
                Float value = (Float) animation.getAnimatedValue();
                if (visible) {
                    ViewHelper.setAlpha(view, value);
                } else {
                    ViewHelper.setAlpha(view, 1 - value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made VISIBLE even for a fade-out, so a view that starts invisible is
                // seen fading from alpha 1.
                view.setVisibility(View.VISIBLE);
                if (startAction != null) {
                    startAction.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Same fade with no start action.
     */
    public static void fade(final View view, long duration, final boolean visible, Runnable endAction) {
        fade(view, duration, visible, null, endAction);
    }

    /**
     * Same fade over DEFAULT_DURATION, which is 250 ms.
     */
    public static void fade(final View view, boolean visible, Runnable endAction) {
        fade(view, DEFAULT_DURATION, visible, endAction);
    }


    /**
     * 移动
     *
     * @param pos      位置
     * @param v        View
     * @param duration 动画时长
     * @param type     坐标轴
     * @param endRun   结束要执行的操作
     */
    public static void slide(int pos, final View v, long duration, TYPE type, final Runnable endRun) {
        // start is the current translation on the chosen axis, cast to int, so 12.7 becomes 12.
        // xoff is taken once, before the animation runs. For example, a view at 100 slid to pos
        // 300 gets xoff 200.
        final int start = (int)(type == TYPE.HORIZONTAL?ViewHelper.getTranslationX(v):ViewHelper.getTranslationY(v));
        final int xoff = pos - start;

        //属性动画
        ValueAnimator animator =new ValueAnimator();
        animator.setFloatValues(new float[]{0f,1f});
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(endRun!=null)
                    endRun.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update places the view at start + xoff * the value from getAnimatedValue(). With the
                // numbers above, 0.5 gives 200.
                float precent=(Float)animation.getAnimatedValue();
                // A null type fails this comparison and moves Y. The start value above compares
                // type the same way, so both steps use the same axis.
                if(type == TYPE.HORIZONTAL)
                    ViewHelper.setTranslationX(v,start+xoff*precent);
                else
                    ViewHelper.setTranslationY(v,start+xoff*precent);
            }
        });
        animator.start();
    }

    /**
     * Axis selector for slide.
     */
    public enum TYPE {
        HORIZONTAL, VERTICAL
    }
}
