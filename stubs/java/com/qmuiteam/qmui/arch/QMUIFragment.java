// Stand-in for QMUI arch's QMUIFragment (com.qmuiteam:arch is not served): an androidx Fragment with the hooks the code overrides.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    protected abstract View onCreateView();

    /** true: the content is drawn under the status bar */
    protected boolean translucentFull() {
        return false;
    }

    /** swipe-back hook; no swipe-back here */
    protected boolean canDragBack() {
        return true;
    }

    /** Back press while this fragment is started; the default passes it on (back stack pop or finish). */
    protected void onBackPressed() {
        backCallback.setEnabled(false);
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
        backCallback.setEnabled(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateView();
        view.setFitsSystemWindows(!translucentFull());
        return view;
    }
}
