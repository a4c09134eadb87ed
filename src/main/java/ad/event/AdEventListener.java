/*
 * Callback contract that AdListenerManager fans each provider event out to: error, close, show and
 * reward.
 */
package ad.event;

public interface AdEventListener {
    /**
     * 错误
     */
    void onError(int code, String message);

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 奖励发放
     */
    void onReward();

}
