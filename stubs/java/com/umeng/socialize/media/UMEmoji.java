// Stand-in for Umeng share's UMEmoji: a GIF given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji {
    public final String url;

    public UMEmoji(Context context, String url) {
        this.url = url;
    }

    /**
     * The thumb is dropped here; Umeng's UMEmoji keeps it for the share.
     */
    public void setThumb(UMImage thumb) {
    }
}
