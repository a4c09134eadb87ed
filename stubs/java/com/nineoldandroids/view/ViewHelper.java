// Stand-in for NineOldAndroids' ViewHelper: sets and reads android.view.View properties.
package com.nineoldandroids.view;

import android.view.View;

public class ViewHelper {
    public static void setAlpha(View view, float alpha) { view.setAlpha(alpha); }
    public static void setRotationX(View view, float rotationX) { view.setRotationX(rotationX); }
    public static void setRotationY(View view, float rotationY) { view.setRotationY(rotationY); }
    public static void setScaleX(View view, float scaleX) { view.setScaleX(scaleX); }
    public static void setScaleY(View view, float scaleY) { view.setScaleY(scaleY); }
    public static void setTranslationX(View view, float translationX) { view.setTranslationX(translationX); }
    public static void setTranslationY(View view, float translationY) { view.setTranslationY(translationY); }
    public static float getTranslationX(View view) { return view.getTranslationX(); }
    public static float getTranslationY(View view) { return view.getTranslationY(); }
}
