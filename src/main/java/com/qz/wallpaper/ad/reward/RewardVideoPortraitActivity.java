/*
 * Portrait variant that RewardVideoAdActivity.start uses when orientation is 0. It adds no
 * behavior and delegates onCreate to the base class, which already listens for ad events.
 */
package com.qz.wallpaper.ad.reward;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ad.event.AdEventListener;

public class RewardVideoPortraitActivity extends RewardVideoAdActivity implements AdEventListener {

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
