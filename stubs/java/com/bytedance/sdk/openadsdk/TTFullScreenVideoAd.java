// Stand-in for the Pangle (ByteDance ads) SDK's TTFullScreenVideoAd: showing opens a dialog holding a TextView "Ad"
// (shown, then video complete; bar click when tapped; closed when dismissed).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setOnClickListener(v -> listener.onAdVideoBarClick());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> listener.onVideoComplete());
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
