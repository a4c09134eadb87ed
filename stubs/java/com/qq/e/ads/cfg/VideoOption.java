// Stand-in for the GDT (Tencent ads) SDK's VideoOption: default video options, no settings.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
