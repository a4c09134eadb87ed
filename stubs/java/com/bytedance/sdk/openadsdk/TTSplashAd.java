// Stand-in for the Pangle (ByteDance ads) SDK's TTSplashAd: its view is a TextView "Ad"; 5 s after the view is
// attached it reports time over on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final TextView view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Only time-over is reported here; the SDK also reports show, click and skip.
                postDelayed(() -> {
                    if (listener != null) listener.onAdTimeOver();
                }, 5000);
            }
        };
        view.setText("Ad");
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdTimeOver();
    }
}
