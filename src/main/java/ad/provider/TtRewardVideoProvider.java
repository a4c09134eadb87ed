/*
 * Loads a rewarded video through the TT SDK and shows it once cached. This provider acts as both
 * the load listener and the ad's interaction listener. The model supplies the reward name and
 * amount, and may supply the code id. Completion reports a reward, close reports a close, and load
 * and playback errors report errors. onAdShow is empty, so no show event reaches listeners, unlike
 * the other two providers.
 */
package ad.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ad.config.AdUnitIds;
import api.ConfigHelper;
import app.config3.IxteDorCode;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lib.ixtedor.IxteDorManager;
import com.qz.wallpaper.ad.reward.RewardVideoAdModel;

public class TtRewardVideoProvider extends AdProvider implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    public TTRewardVideoAd rewardVideoAd;

    public TtRewardVideoProvider(Context context, RewardVideoAdModel model) {
        super(context, model);
    }

    @Override
    public void bindModel(RewardVideoAdModel model) {

    }

    @Override
    public void loadAd() {
        IxteDorCode ixteDorCode = ConfigHelper.INSTANCE.getIxteDorConfig(0);
        // Code id priority: non-empty TT_REWARD_VIDEO_ID, then server config for slot 0, then the
        // model's id.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(!TextUtils.isEmpty(AdUnitIds.TT_REWARD_VIDEO_ID) ? AdUnitIds.TT_REWARD_VIDEO_ID : ixteDorCode != null ? ixteDorCode.getRewardCode() : model.getAdId())
                .setSupportDeepLink(true)
                .setRewardName(model.getRewardText());
        // The model's rewardAmount is passed on as the reward amount.
        String amount = String.valueOf(model.getRewardAmount());
        // Example: an amount of 10 becomes "10", and parseInt gives 10. A value such as "1.5" or
        // "null" makes parseInt throw. Its stack trace is printed and no amount is set.
        if (!TextUtils.isEmpty(amount)) {
            try {
                builder.setRewardAmount(Integer.parseInt(amount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A new TTAdNative is created on every load.
        TTAdNative ttAdNative = IxteDorManager.Companion.getInstance().getTTAdManager().createAdNative(context);
        ttAdNative.loadRewardVideoAd(builder.build(), this);
    }

    @Override
    public void onError(int code, String message) {
        reportError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // The interaction listener must be set before the ad is shown, or close and completion
        // would not reach this provider.
        if (null != ttRewardVideoAd) {
            ttRewardVideoAd.setRewardAdInteractionListener(this);
        }
        // A null ad is still stored, which makes onRewardVideoCached skip showing.
        this.rewardVideoAd = ttRewardVideoAd;
    }

    @Override
    public void onRewardVideoCached() {
        if (null != rewardVideoAd) {
            // The cast requires the constructor's context to be an Activity; any other Context
            // throws ClassCastException.
            rewardVideoAd.showRewardVideoAd((Activity) context);
        }
    }

    @Override
    public void onAdShow() {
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
        // Reward follows completion only; the onRewardVerify arguments are not used.
        reportReward();
    }

    @Override
    public void onVideoError() {
        // Playback errors carry no SDK code, so -1 is sent.
        reportError(-1, "TT Ad onVideoError");
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
    }

    @Override
    public void onSkippedVideo() {
    }
}
