// Stand-in for the GDT (Tencent ads) SDK's SplashAD: fetchAndShowIn puts a TextView "Ad" into the container on the
// main thread (loaded, present, exposure), ticks each second for 5 s and then removes it and reports dismissed;
// a tap reports a click, a tap on the skip view dismisses at once.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private final View skipContainer;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    /**
     * The fetch never fails and fetchDelay is ignored here, whereas the GDT SDK reports onNoAD
     * when no ad arrives within that delay.
     */
    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            TextView ad = new TextView(container.getContext());
            ad.setText("Ad");
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad);
            listener.onADPresent();
            listener.onADExposure();
            Runnable dismiss = () -> {
                if (dismissed) return;
                dismissed = true;
                container.removeView(ad);
                listener.onADDismissed();
            };
            if (skipContainer != null) skipContainer.setOnClickListener(v -> dismiss.run());
            for (int left = 5000; left > 0; left -= 1000) {
                long l = left;
                handler.postDelayed(() -> {
                    if (!dismissed) listener.onADTick(l);
                }, 5000 - left);
            }
            handler.postDelayed(dismiss, 5000);
        });
    }
}
