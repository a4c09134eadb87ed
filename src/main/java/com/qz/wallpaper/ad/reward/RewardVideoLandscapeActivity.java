/*
 * Landscape variant that RewardVideoAdActivity.start uses for orientations other than -1 and 0.
 * Its onCreate only delegates to the base class.
 */
package com.qz.wallpaper.ad.reward;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class RewardVideoLandscapeActivity extends RewardVideoAdActivity {
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
