/*
 * Base class for ad providers. The constructor stores the context and model, then hands the model
 * to the subclass through bindModel. The report methods pass SDK events to the shared
 * AdListenerManager. Subclasses implement loadAd to fetch and show an ad.
 */
package ad.provider;

import android.content.Context;

import ad.manager.AdListenerManager;

import com.qz.wallpaper.ad.reward.RewardVideoAdModel;

public abstract class AdProvider {

    public Context context;
    public RewardVideoAdModel model;

    public AdProvider(Context context, RewardVideoAdModel model) {
        this.context = context;
        this.model = model;
        // bindModel runs before the subclass constructor body, so subclass field initializers have
        // not run yet when it is called.
        bindModel(model);
    }

    public void reportError(int code, String message) {
        AdListenerManager.getInstance().notifyError(code, message);
    }

    public void reportClose() {
        AdListenerManager.getInstance().notifyAdClose();
    }

    public void reportShow() {
        AdListenerManager.getInstance().notifyAdShow();
    }

    public void reportReward() {
        AdListenerManager.getInstance().notifyReward();
    }

    public abstract void loadAd();

    public abstract void bindModel(RewardVideoAdModel model);

    public void release() {
    }

}
