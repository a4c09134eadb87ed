package app.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

@TargetApi(16)
public class AccessibilityHelper {

    public Context context;
    public static AccessibilityHelper mInstance = new AccessibilityHelper();

    public AccessibilityService mService;
    public AccessibilityEvent mAccessibilityEvent;

    public static AccessibilityHelper getInstance() {
        return mInstance;
    }

    /**
     * From API 16 the root is the active window of the stored service, and stays null until a
     * service is set; below that it is the source of the last stored event.
     */
    private AccessibilityNodeInfo findRootNode() {
        AccessibilityNodeInfo info = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mService != null) {
                info = mService.getRootInActiveWindow();
            }
        } else {
            info = mAccessibilityEvent.getSource();
        }
        return info;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isServiceRunning() {
        ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManger.getRunningServices(32767);
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            // Matches only a service class named AccessibilitySampleService directly under the app
            // package name.
            if (service.service.getClassName().equals(context.getPackageName() + ".AccessibilitySampleService"))
                return true;
        }
        return false;
    }

    /**
     * The first non-null service is kept and later ones are ignored, while a non-null event always
     * replaces the stored one.
     */
    public void setServiceAndEvent(AccessibilityService mService, AccessibilityEvent event) {
        if (mService != null && this.mService == null) {
            this.mService = mService;
        }
        if (event != null) {
            mAccessibilityEvent = event;
        }
    }

    /**
     * Returns null when there is no root, and also below API 18, where lookup by view id is not
     * called.
     */
    public List<AccessibilityNodeInfo> findNodesById(String id) {
        AccessibilityNodeInfo rootNode = findRootNode();
        if (rootNode != null) {
            List<AccessibilityNodeInfo> nodes = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                nodes = rootNode.findAccessibilityNodeInfosByViewId(id);
            }
            return nodes;
        }
        return null;
    }

    public boolean clickById(String id) {
        List<AccessibilityNodeInfo> nodes = findNodesById(id);
        return clickFirstEnabled(nodes);
    }

    public boolean clickByText(String text) {
        List<AccessibilityNodeInfo> nodes = findNodesByText(text);
        return clickFirstEnabled(nodes);
    }

    /**
     * Only the first enabled node is clicked, and later matches are not tried even if that click
     * returns false. A null or empty list gives false.
     */
    private boolean clickFirstEnabled(List<AccessibilityNodeInfo> nodes) {
        boolean clicked = false;
        if (nodes != null && !nodes.isEmpty()) {
            for (int i = 0,s = nodes.size();i < s;i++) {
                AccessibilityNodeInfo info = nodes.get(i);
                if (info.isEnabled()) {
                    clicked = info.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    break;
                }
            }
        }
        return clicked;
    }
    public List<AccessibilityNodeInfo> findNodesByText(String text) {
        AccessibilityNodeInfo rootNode = findRootNode();
        if (rootNode != null) {
            List<AccessibilityNodeInfo> nodes = rootNode.findAccessibilityNodeInfosByText(text);
            return nodes;
        }
        return null;
    }

    public boolean performBack() {
        return performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    /**
     * Needs a service to have been set through setServiceAndEvent.
     */
    private boolean performGlobalAction(int action) {
        return mService.performGlobalAction(action);
    }
}
