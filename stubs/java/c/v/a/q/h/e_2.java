// Stand-in for QMUI's QMUIPopups (shrunk name c.v.a.q.h.e_2): hands on to the real QMUIPopups.
package c.v.a.q.h;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.qmuiteam.qmui.widget.popup.QMUIPopups;

public class e_2 {

    public static d_2 a(Context context, int width, int maxHeight, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        return new d_2(QMUIPopups.listPopup(context, width, maxHeight, adapter, listener));
    }

    public static d_2 b(Context context) {
        return new d_2(QMUIPopups.popup(context));
    }
}
