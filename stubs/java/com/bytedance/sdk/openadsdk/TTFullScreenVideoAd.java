// Stand-in for the Pangle (ByteDance ads) SDK's TTFullScreenVideoAd: showing opens a dialog holding a TextView "Ad"
// (shown, then video complete; bar click when tapped; closed when dismissed).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        VideoAdDialog.show(activity, () -> listener.onAdVideoBarClick(), () -> listener.onAdClose());
        listener.onAdShow();
        // Completion is posted right after showing, with no playback; the SDK reports it when the
        // video ends.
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
