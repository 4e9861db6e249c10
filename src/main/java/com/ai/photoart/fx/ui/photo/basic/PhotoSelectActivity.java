/*
 * Hosts PhotoSelectFragment, passing it a business type, style and navigation type that callers
 * supply as intent extras through start or startNewTask. onCreate reads the extras back, places
 * the fragment in the container and preloads a rewarded ad. Each onResume asks AdDisplayHelper to
 * show an ad if one is ready.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.databinding.ActivityContainerBinding;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.vellaria.ad.manager.RewardedAdManager;

public class PhotoSelectActivity extends BaseActivity {

    public static final String EXTRA_BUSINESS_TYPE = StringDecoder.decode("", "");
    public static final String EXTRA_STYLE = StringDecoder.decode("", "");

    public static final String EXTRA_NAVIGATION_TYPE = StringDecoder.decode("", "");

    private ActivityContainerBinding binding;

    @Nullable
    private String businessType;
    @Nullable
    private BaseStyle style;
    @NavigationType
    private int navigationType;


    /**
     * The replace runs on every onCreate, so after recreation the fragment the system restored is
     * swapped for a new one built from the intent. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void showFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,
                        PhotoSelectFragment.newInstance(businessType, style, navigationType))
                .commitAllowingStateLoss();
    }

    /**
     * A missing extra leaves businessType or style null and navigationType 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            businessType = intent.getStringExtra(EXTRA_BUSINESS_TYPE);
            style = intent.getParcelableExtra(EXTRA_STYLE);
            navigationType = intent.getIntExtra(EXTRA_NAVIGATION_TYPE, 0);
        }
    }

    /**
     * BaseStyle travels as a Parcelable extra, since readIntent reads it back with
     * getParcelableExtra.
     */
    public static void start(Context context, String businessType, BaseStyle style,
                             @NavigationType int navigationType) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_STYLE, style);
        intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        context.startActivity(intent);
    }

    public static void startNewTask(Context context, String businessType, BaseStyle style,
                             @NavigationType int navigationType) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_STYLE, style);
        intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP finishes any
        // activities above an existing instance in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readIntent();
        showFragment();

        // The preload runs once per onCreate, while the ad check in onResume repeats on every
        // return to this screen.
        RewardedAdManager.getInstance().preload();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdDisplayHelper.showAdIfReady(this,
        StringDecoder.decode("", ""));

    }
}
