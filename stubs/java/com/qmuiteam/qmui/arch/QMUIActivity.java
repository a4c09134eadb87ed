// Stand-in for QMUI arch's QMUIActivity (com.qmuiteam:arch is not served): an AppCompatActivity with the hooks the code overrides.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performTranslucent();
    }

    protected void performTranslucent() {
        QMUIStatusBarHelper.translucent(this);
    }

    /** true: the content is drawn under the status bar */
    protected boolean translucentFull() {
        return false;
    }

    /** swipe-back hook; no swipe-back here */
    protected boolean canDragBack() {
        return true;
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(!translucentFull());
    }
}
