// Stand-in for the Pangle (ByteDance ads) SDK's TTAdManager: makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        // This is fixed text, unlike the SDK, which gives its own version.
        return "stand-in";
    }
}
