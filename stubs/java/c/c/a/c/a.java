// Stand-in for Android-PickerView's OptionsPickerBuilder (shrunk name c.c.a.c.a): collects the options of the picker.
package c.c.a.c;

import android.content.Context;

import c.c.a.e.e_2;
import c.c.a.g.b_2;

public class a {
    public final Context context;
    public final e_2 listener;
    public int layoutRes;
    public c.c.a.e.a customListener;
    public int selectOption;
    public boolean cancelable;

    public a(Context context, e_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setLayoutRes */
    public a a(int layoutRes, c.c.a.e.a customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** setSelectOptions: the option selected when the picker opens */
    public a h(int option) {
        selectOption = option;
        return this;
    }

    /** setOutSideCancelable */
    public a c(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** build */
    public <T> b_2<T> a() {
        return new b_2<>(this);
    }
}
