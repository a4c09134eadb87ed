// Stand-in for Android-PickerView's OnOptionsSelectListener (shrunk name c.c.a.e.e_2).
package c.c.a.e;

import android.view.View;

public interface e_2 {
    /** onOptionsSelect */
    void a(int options1, int options2, int options3, View v);
}
