/*
 * Process-wide registry that forwards ad events to every registered AdEventListener, in
 * registration order. Providers call the notify methods, and each loops over the shared list. The
 * single instance lives in the nested Holder and is created when Holder is first loaded.
 */
package ad.manager;

import ad.event.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class AdListenerManager {
    /**
     * The notify loops iterate this ArrayList. Adding or removing a listener from inside a
     * callback therefore throws ConcurrentModificationException.
     */
    public List<AdEventListener> listeners = new ArrayList<>();

    public static class Holder {
        public static AdListenerManager INSTANCE = new AdListenerManager();

        public static AdListenerManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdListenerManager getInstance() {
        return Holder.getInstance();
    }

    public void addListener(AdEventListener listener) {
        // contains compares with equals, so a listener equal to one already held is skipped and
        // gets one call per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(AdEventListener listener) {
        // Null is ignored. remove deletes only the first equal entry, which is enough while
        // addListener keeps entries unique.
        if (null != listener) listeners.remove(listener);
    }

    public void notifyError(int code, String message) {
        for (AdEventListener listener : listeners) {
            listener.onError(code, message);
        }
    }

    public void notifyReward() {
        for (AdEventListener listener : listeners) {
            listener.onReward();
        }
    }

    public void notifyAdShow() {
        for (AdEventListener listener : listeners) {
            listener.onAdShow();
        }
    }

    public void notifyAdClose() {
        for (AdEventListener listener : listeners) {
            listener.onAdClose();
        }
    }
}
