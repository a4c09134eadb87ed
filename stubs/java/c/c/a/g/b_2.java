// Stand-in for Android-PickerView's OptionsPickerView (shrunk name c.c.a.g.b_2): a dialog showing the builder's custom
// layout with a NumberPicker wheel added at the end of its root ViewGroup.
package c.c.a.g;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import java.util.List;

public class b_2<T> {
    private final c.c.a.c.a mBuilder;
    private final NumberPicker mWheel;
    private final Dialog mDialog;

    public b_2(c.c.a.c.a builder) {
        mBuilder = builder;
        ViewGroup root = (ViewGroup) LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        mWheel = new NumberPicker(builder.context);
        root.addView(mWheel);
        builder.customListener.a(root);
        mDialog = new Dialog(builder.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.cancelable);
    }

    /** setPicker */
    public void a(List<T> options) {
        String[] names = new String[options.size()];
        for (int k = 0; k < names.length; k++) names[k] = String.valueOf(options.get(k));
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(names.length - 1);
        mWheel.setDisplayedValues(names);
        mWheel.setValue(mBuilder.selectOption);
    }

    /** show */
    public void l() {
        mDialog.show();
    }

    /** returnData: hands the selected option to the select listener */
    public void m() {
        mBuilder.listener.a(mWheel.getValue(), 0, 0, mWheel);
    }

    /** dismiss */
    public void b() {
        mDialog.dismiss();
    }
}
