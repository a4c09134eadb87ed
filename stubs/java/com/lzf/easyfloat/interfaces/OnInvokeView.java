// Stand-in for EasyFloat's OnInvokeView: sets up the floating window's inflated layout.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
