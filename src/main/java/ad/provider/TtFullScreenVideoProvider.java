/*
 * Loads a full-screen video through the TT SDK and shows it as soon as it is cached. A completed
 * video counts as earning the reward. The load callback stores the ad and registers this provider
 * for its interaction events. The provider forwards show, close and completion to listeners
 * through the base class. The model's id is the code id directly, with no override or server
 * config.
 */
package ad.provider;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ScreenUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lib.ixtedor.IxteDorManager;
import com.qz.wallpaper.ad.reward.RewardVideoAdModel;

public class TtFullScreenVideoProvider extends AdProvider implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public TTFullScreenVideoAd fullScreenVideoAd;

    public TtFullScreenVideoProvider(Context context, RewardVideoAdModel model) {
        super(context, model);
    }

    @Override
    public void bindModel(RewardVideoAdModel model) {

    }

    @Override
    public void loadAd() {
        // A new TTAdNative is created on every load.
        TTAdNative ttAdNative = IxteDorManager.Companion.getInstance().getTTAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(model.getAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .build();
        // The anonymous listener writes the ad into the field, which the cached callback then
        // reads.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errCode, String errCodeText) {
                reportError(errCode, errCodeText);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenVideoAd = ad;
                // Registering here, before onFullScreenVideoCached shows the ad, lets show, close
                // and completion events reach this provider.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(TtFullScreenVideoProvider.this);
            }

            @Override
            public void onFullScreenVideoCached() {
                // Skips showing if the cached callback arrives with no stored ad.
                if (null != fullScreenVideoAd) {
                    // The cast requires the constructor's context to be an Activity; any other
                    // Context throws ClassCastException.
                    fullScreenVideoAd.showFullScreenVideoAd((Activity) context);
                }
            }
        });
    }

    @Override
    public void onAdShow() {
        reportShow();
    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {
        reportClose();
    }

    @Override
    public void onVideoComplete() {
        // Reward is tied to playback completion alone.
        reportReward();
    }

    @Override
    public void onSkippedVideo() {
        // A skipped video earns no reward; its close is reported once, by onAdClose.
    }

}
