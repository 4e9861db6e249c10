/*
 * Hosts LanguageSettingFragment in a single container, with a first-launch flag from the intent
 * setting how Back and ads behave. The two start methods differ only in the value of that flag.
 * onCreate reads the flag and passes it to the fragment. On first launch it preloads an
 * interstitial, shows an ad and registers the activity with AdManager; otherwise it shows an ad
 * only if one is ready.
 */
package com.ai.photoart.fx.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.databinding.ActivityContainerBinding;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.vellaria.ad.manager.AdManager;

public class LanguageSettingActivity extends BaseActivity {
    public static final String EXTRA_FIRST_LAUNCH = StringDecoder.decode(
            "", "");

    private ActivityContainerBinding binding;

    private boolean firstLaunch = false;

    public static void startNormal(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        intent.putExtra(EXTRA_FIRST_LAUNCH, false);
        context.startActivity(intent);
    }

    public static void startFirstLaunch(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        intent.putExtra(EXTRA_FIRST_LAUNCH, true);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // On first launch Back is ignored, so the user must finish choosing a language on this
        // screen.
        if (!firstLaunch) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra counts as a normal visit.
        firstLaunch = getIntent().getBooleanExtra(EXTRA_FIRST_LAUNCH, false);
        // The fragment is replaced on every onCreate, including recreation. Committing with state
        // loss allowed avoids an exception if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                LanguageSettingFragment.newInstance(firstLaunch)).commitAllowingStateLoss();

        if (firstLaunch) {
            // The interstitial is preloaded before the ad is shown, and the activity is then
            // registered with AdManager.
            AdDisplayHelper.preloadInterstitial(this);
            AdDisplayHelper.showAd(this, StringDecoder.decode(
                    "", ""));
            AdManager.setActivity(this);
        } else {
            AdDisplayHelper.showAdIfReady(this, StringDecoder.decode(
                    "", ""));
        }
    }
}
