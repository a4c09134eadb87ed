// Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD: a load answers on the main thread (loaded, cached);
// showAD() opens a dialog holding a TextView "Ad" (shown, exposed, then video complete and reward; clicked when
// tapped; closed when dismissed).
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setOnClickListener(v -> listener.onADClick());
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClose());
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        // Here the video completes and the reward arrives one main-loop turn after the dialog
        // opens, whatever the user does; the GDT SDK reports them only once the video has played.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
        });
    }
}
