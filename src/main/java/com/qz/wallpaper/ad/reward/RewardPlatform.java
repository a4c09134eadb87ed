/*
 * Maps an integer platform code to the fully qualified class name of an ad provider, so a caller
 * can pick a provider by code and create it by name.
 */
package com.qz.wallpaper.ad.reward;

import ad.provider.GdtRewardVideoProvider;
import ad.provider.TtFullScreenVideoProvider;
import ad.provider.TtRewardVideoProvider;

public enum RewardPlatform {
    TT(1, TtRewardVideoProvider.class.getName()),
    GDT(3, GdtRewardVideoProvider.class.getName()),
    FULL_TT(11, TtFullScreenVideoProvider.class.getName());
    public int type;
    public String clazz;

    RewardPlatform(int type, String clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    /**
     * Scans the three constants in order and returns null when no constant has the code, e.g. 2 or
     * 0.
     */
    public static RewardPlatform from(int type) {
        for (RewardPlatform platform : RewardPlatform.values()) {
            if (platform.type == type)
                return platform;
        }
        return null;
    }

    public String getClazz() {
        return clazz;
    }

    public int getType() {
        return type;
    }
}
