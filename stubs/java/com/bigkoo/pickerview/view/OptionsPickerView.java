// Stand-in for Android-PickerView's OptionsPickerView: a dialog showing the builder's custom
// layout with a NumberPicker wheel added at the end of its root ViewGroup.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final NumberPicker mWheel;
    private final Dialog mDialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        // A custom layout and its listener are required here; Android-PickerView falls back to its
        // own layout and skips a null CustomListener.
        ViewGroup root = (ViewGroup) LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        mWheel = new NumberPicker(builder.context);
        root.addView(mWheel);
        builder.customListener.customLayout(root);
        mDialog = new Dialog(builder.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.cancelable);
    }

    public void setPicker(List<T> options) {
        String[] names = new String[options.size()];
        for (int k = 0; k < names.length; k++) names[k] = String.valueOf(options.get(k));
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(names.length - 1);
        mWheel.setDisplayedValues(names);
        mWheel.setValue(mBuilder.selectOption);
    }

    public void show() {
        mDialog.show();
    }

    /** Hands the selected option to the select listener. */
    public void returnData() {
        mBuilder.listener.onOptionsSelect(mWheel.getValue(), 0, 0, mWheel);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
