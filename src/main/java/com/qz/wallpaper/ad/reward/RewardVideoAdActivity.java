/*
 * Shows a full-screen reward video ad through a provider chosen at runtime. start picks the
 * activity class from the model's orientation and passes the model as a parcelable extra. onCreate
 * reads the model back, registers with AdListenerManager, resolves a RewardPlatform, and builds
 * and loads the provider by reflection. Close and error callbacks finish the activity, and
 * onDestroy unregisters and releases the provider.
 */
package com.qz.wallpaper.ad.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Constructor;

import ad.manager.AdListenerManager;
import ad.event.AdEventListener;
import ad.provider.AdProvider;

public class RewardVideoAdActivity extends AppCompatActivity implements AdEventListener {
    public static final String EXTRA_REWARD_MODEL = "extra_reward_model";

    public static void start(Context context, RewardVideoAdModel adModel) {
        if (adModel == null) return;
        int orientation = adModel.getOrientation();
        // -1, the model's default, selects this class. 0 selects the portrait subclass, and any
        // other value selects the landscape subclass.
        Class<?> c = orientation == -1 ? RewardVideoAdActivity.class
                : (orientation == 0) ? RewardVideoPortraitActivity.class
                : RewardVideoLandscapeActivity.class;
        Intent intent = new Intent(context, c);
        intent.putExtra(EXTRA_REWARD_MODEL, adModel);
        context.startActivity(intent);
    }

    public AdProvider adPlatform;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoAdModel model = getIntent().getParcelableExtra(EXTRA_REWARD_MODEL);
        // This is registered before any branch that calls finish(), so the removal in onDestroy
        // pairs with it on every path.
        AdListenerManager.getInstance().addListener(this);
        if (model != null) {
            // The platform code is read from rewardAmount. For example, 11 selects FULL_TT, while
            // an unmatched value such as 5 falls to finish().
            RewardPlatform rewardPlatform = RewardPlatform.from(model.getRewardAmount());
            if (rewardPlatform != null) {
                try {
                    // The provider class is instantiated by name with (Context, RewardVideoAdModel)
                    Constructor<?> constructor = Class.forName(rewardPlatform.getClazz()).getConstructor(Context.class, RewardVideoAdModel.class);
                    adPlatform = (AdProvider) constructor.newInstance(this, model);
                    adPlatform.loadAd();
                } catch (Exception e) {
                    // Any failure here ends the activity, whether the class is missing, the
                    // (Context, RewardVideoAdModel) constructor is absent, or the provider throws
                    // while being built or loading.
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdListenerManager.getInstance().removeListener(this);
        // adPlatform stays null when the provider was not built, so release is only called on one
        // that exists.
        if (adPlatform != null)
            adPlatform.release();
    }

    @Override
    public void onBackPressed() {
        //disable back button
    }

    @Override
    public void onAdClose() {
        finish();
    }

    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public void onReward() {

    }
}
