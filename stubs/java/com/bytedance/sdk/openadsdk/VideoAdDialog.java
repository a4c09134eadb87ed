// Part of the Pangle (ByteDance ads) SDK stand-in: the dialog both video ads show, a TextView "Ad" that reports a
// bar click when tapped and a close when dismissed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

final class VideoAdDialog {
    private VideoAdDialog() {}

    static void show(Activity activity, Runnable onClick, Runnable onClose) {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setOnClickListener(v -> onClick.run());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
