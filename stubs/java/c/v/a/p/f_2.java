// Stand-in for QMUI's QMUIDisplayHelper (shrunk name c.v.a.p.f_2): hands on to the real QMUIDisplayHelper.
package c.v.a.p;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class f_2 {

    public static int a(Context context, int dp) {
        return QMUIDisplayHelper.dp2px(context, dp);
    }
}
