// Stand-in for NineOldAndroids' ViewHelper (shrunk name c.t.c.a): sets and reads android.view.View properties.
package c.t.c;

import android.view.View;

public class a {
    public static void a(View view, float alpha) { view.setAlpha(alpha); }
    public static void e(View view, float rotationX) { view.setRotationX(rotationX); }
    public static void f(View view, float rotationY) { view.setRotationY(rotationY); }
    public static void g(View view, float scaleX) { view.setScaleX(scaleX); }
    public static void h(View view, float scaleY) { view.setScaleY(scaleY); }
    public static void i(View view, float translationX) { view.setTranslationX(translationX); }
    public static void j(View view, float translationY) { view.setTranslationY(translationY); }
    public static float k(View view) { return view.getTranslationX(); }
    public static float l(View view) { return view.getTranslationY(); }
}
