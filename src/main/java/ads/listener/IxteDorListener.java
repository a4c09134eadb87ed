/*
 * Callback contract for ad results where only onError must be implemented; by default a load is
 * routed to onAdShow, and splash completion does nothing.
 */
package ads.listener;

import android.view.View;

import java.util.List;

/**
 * 广告基础回调。Java so that Kotlin implementers may override the list callbacks as List<View>? or
 * MutableList<out View>?.
 */
public interface IxteDorListener {

    void onError(int code, String msg);

    /**
     * 广告加载完成；banner users that only override onAdShow hear it there.
     */
    default void onAdLoaded(List<? extends View> views) {
        // Overriding onAdLoaded replaces this forwarding, so onAdShow then no longer fires for
        // loads.
        onAdShow(views);
    }

    default void onAdShow(List<? extends View> views) {
    }

    /**
     * 开屏广告结束
     */
    default void onAdComplete(List<? extends View> views) {
    }
}
