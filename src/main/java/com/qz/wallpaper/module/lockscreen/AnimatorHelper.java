package com.qz.wallpaper.module.lockscreen;

import android.view.View;

import c.t.a.a;
import c.t.a.q;

public class AnimatorHelper {
    public static final long DEFAULT_DURATION = 250;

    /**
     * Runs an animator over 0..1 for the given duration, passing updates to updateListener and
     * running endAction from callback d. A null view makes this do nothing, though the view is not
     * otherwise used.
     */
    public static void animate(final View view, long duration, q.g_2 updateListener, final Runnable endAction) {
        if (view == null)
            return;
        q animator = q.b(new float[]{0, 1});
        animator.a(duration);
        animator.a(updateListener);

        animator.a(new a.a_2() {
            @Override
            public void c(a animation) {
            }


            @Override
            public void d(a animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void a(a animation) {
            }

            @Override
            public void b(a animation) {
            }
        });
        animator.k();
    }

    /**
     * view must be non-null, since unlike animate there is no null check. Callback c makes the
     * view VISIBLE and then runs startAction. Callback d leaves it VISIBLE or INVISIBLE (never
     * GONE), so its layout space is kept.
     */
    public static void fade(final View view, long duration, final boolean visible, final Runnable startAction, final Runnable endAction) {
        q animator;
        animator = q.b(new float[]{0, 1});
        animator.a(duration);
        animator.a(new q.g_2() {
            @Override
            public void a(q animation) {
                Float value = (Float) animation.m();
                // Fading in passes the value through. Fading out passes 1 - value, so 0.25 becomes
                // 0.75.
                if (visible) {
                    c.t.c.a.a(view, value);
                } else {
                    c.t.c.a.a(view, 1 - value);
                }
            }
        });
        animator.a(new a.a_2() {
            @Override
            public void c(a animation) {
                view.setVisibility(View.VISIBLE);
                if (startAction != null) {
                    startAction.run();
                }
            }

            @Override
            public void d(a animation) {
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
            public void a(a animation) {
            }

            @Override
            public void b(a animation) {
            }
        });
        animator.k();
    }

    public static void fade(final View view, long duration, final boolean visible, Runnable endAction) {
        fade(view, duration, visible, null, endAction);
    }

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
        // start is the view's current position on the chosen axis and xoff the distance to pos.
        // For example, start 100 and pos 300 give xoff 200.
        final int start = (int)(type == TYPE.HORIZONTAL?((c.t.c.a) null).k(v):((c.t.c.a) null).l(v));
        final int xoff = pos - start;

        //属性动画
        q animator =new q();
        animator.a(new float[]{0f,1f});
        animator.a(duration);
        animator.a(new a.a_2() {
            @Override
            public void c(a animation) {

            }

            @Override
            public void d(a animation) {
                if(endRun!=null)
                    endRun.run();
            }

            @Override
            public void a(a animation) {

            }

            @Override
            public void b(a animation) {

            }
        });
        animator.a(new q.g_2() {
            @Override
            public void a(q animation) {
                // Each update places the view at start + xoff * the value from m(). With the
                // numbers above, 0.5 gives 200.
                float precent=(Float)animation.m();
                if(type == TYPE.HORIZONTAL)
                    ((c.t.c.a) null).i(v,start+xoff*precent);
                else
                    ((c.t.c.a) null).j(v,start+xoff*precent);
            }
        });
        animator.k();
    }

    public enum TYPE {
        HORIZONTAL, VERTICAL
    }
}
