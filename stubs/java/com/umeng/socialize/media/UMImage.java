// Stand-in for Umeng share's UMImage: an image given by URL, resource or file (a resource image is not shared).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public String url;
    public File file;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    /**
     * The thumb is dropped here, unlike Umeng's UMImage, which keeps it.
     */
    public void setThumb(UMImage thumb) {
    }
}
