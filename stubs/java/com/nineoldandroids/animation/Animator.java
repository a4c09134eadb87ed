// Stand-in for NineOldAndroids' Animator and its AnimatorListener, over android.animation.
package com.nineoldandroids.animation;

public class Animator {
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);
        void onAnimationEnd(Animator animation);
        void onAnimationCancel(Animator animation);
        void onAnimationRepeat(Animator animation);
    }
}
