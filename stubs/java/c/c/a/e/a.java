// Stand-in for Android-PickerView's CustomListener (shrunk name c.c.a.e.a): sets up the custom layout's views.
package c.c.a.e;

import android.view.View;

public interface a {
    /** customLayout */
    void a(View v);
}
