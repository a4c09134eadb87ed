// Stand-in for QMUI arch's QMUIFragmentActivity (com.qmuiteam:arch is not served): an AppCompatActivity with the hook the code overrides.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class QMUIFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performTranslucent();
    }

    protected void performTranslucent() {
        QMUIStatusBarHelper.translucent(this);
    }
}
