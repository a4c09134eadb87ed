/*
 * Loads a rewarded video through the GDT SDK and shows it once its video is cached. This provider
 * is the SDK's listener. loadAd creates the ad object and keeps it in a field. onVideoCached
 * checks that field and either shows the ad or calls loadAD again. Show, reward, close and error
 * are passed to listeners through the base class; the other SDK callbacks do nothing.
 */
package ad.provider;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import ad.config.AdUnitIds;
import api.ConfigHelper;
import app.config3.IxteDorCode;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qz.wallpaper.ad.reward.RewardVideoAdModel;

import java.util.Map;

public class GdtRewardVideoProvider extends AdProvider implements RewardVideoADListener {

    public RewardVideoAD rewardVideoAD;

    public GdtRewardVideoProvider(Context context, RewardVideoAdModel model) {
        super(context, model);
    }

    @Override
    public void bindModel(RewardVideoAdModel model) {

    }


    @Override
    public void loadAd() {
        // Index 1 is passed here, while the TT reward provider passes 0.
        IxteDorCode ixteDorCode = ConfigHelper.INSTANCE.getIxteDorConfig(1);
        // 优先使用固定的广告位id，其次是下发的配置，最后是model中的id
        String codeId = !TextUtils.isEmpty(AdUnitIds.GDT_REWARD_VIDEO_ID) ? AdUnitIds.GDT_REWARD_VIDEO_ID : ixteDorCode != null ? ixteDorCode.getRewardCode() : model.getAdId();
        // The ad is kept in the field so that onVideoCached can check expiry and show it.
        rewardVideoAD = new RewardVideoAD(context, codeId, this, true);
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {

    }

    @Override
    public void onVideoCached() {
        // Skips the cache callback if no ad object was created.
        if (null == rewardVideoAD) return;
        //判断广告是否已经播放
        if (!rewardVideoAD.hasShown()) {
            long delta = 1000;//给广告过期时间加的buffer,单位ms
            //有效期的判断，使用SystemClock.elapsedRealtime()
            if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                // Show is reported here, before showAD, because onADShow and onADExpose do
                // nothing.
                reportShow();
                //广告有效期还没到，显示广告
                rewardVideoAD.showAD();
            } else {
                //广告有效期到了，重新拉广告
                rewardVideoAD.loadAD();
            }
        } else {
            //一条广告只能展示一次，这里已经展示过了，重新拉广告
            rewardVideoAD.loadAD();
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The map is ignored; any reward callback is reported as a reward.
        reportReward();
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {
        reportClose();
    }

    @Override
    public void onError(AdError adError) {
        if (null != adError) {
            reportError(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            // A null error is reported with code -1.
            reportError(-1, "未知错误");
        }
    }
}
