// Stand-in for QMUI's QMUIPopup (shrunk name c.v.a.q.h.d_2): a handle on the real QMUIPopup.
package c.v.a.q.h;

import android.view.View;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

public class d_2 {

    private final QMUIPopup popup;

    d_2(QMUIPopup popup) {
        this.popup = popup;
    }

    /** animStyle */
    public d_2 b(int animStyle) {
        popup.animStyle(animStyle);
        return this;
    }

    /** customAnimStyle */
    public d_2 h(int animStyle) {
        popup.customAnimStyle(animStyle);
        return this;
    }

    /** preferredDirection */
    public d_2 m(int direction) {
        popup.preferredDirection(direction);
        return this;
    }

    /** offsetYIfTop */
    public d_2 l(int offset) {
        popup.offsetYIfTop(offset);
        return this;
    }

    /** bgColor */
    public d_2 c(int color) {
        popup.bgColor(color);
        return this;
    }

    /** borderWidth */
    public d_2 g(int width) {
        popup.borderWidth(width);
        return this;
    }

    /** shadow */
    public d_2 d(boolean shadow) {
        popup.shadow(shadow);
        return this;
    }

    /** arrow */
    public d_2 b(boolean arrow) {
        popup.arrow(arrow);
        return this;
    }

    /** dimAmount */
    public d_2 a(float dimAmount) {
        popup.dimAmount(dimAmount);
        return this;
    }

    /** skinManager */
    public d_2 a(QMUISkinManager skinManager) {
        popup.skinManager(skinManager);
        return this;
    }

    /** view */
    public d_2 b(View view) {
        popup.view(view);
        return this;
    }

    /** show */
    public void a(View anchor) {
        popup.show(anchor);
    }

    /** dismiss */
    public void a() {
        popup.dismiss();
    }
}
