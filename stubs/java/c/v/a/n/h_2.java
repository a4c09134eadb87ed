// Stand-in for QMUI's QMUISkinManager (shrunk name c.v.a.n.h_2): hands on to the real QMUISkinManager.
package c.v.a.n;

import android.content.Context;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class h_2 {

    public static QMUISkinManager a(Context context) {
        return QMUISkinManager.defaultInstance(context);
    }
}
