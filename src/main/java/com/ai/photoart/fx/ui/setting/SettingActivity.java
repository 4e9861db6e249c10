/*
 * Settings screen that binds each row to a destination: subscription billing, language settings,
 * account or login dialogs, the rating dialog, a URL, the store page and privacy options.
 * `onCreate` inflates the binding, wires the rows in `initViews`, then attaches the LiveData
 * observers, which update the same views. The pro card and the account row are set once from the
 * current state and then refreshed by observers or dialog callbacks. `onResume` also asks the ad
 * helper to show an ad.
 */
package com.ai.photoart.fx.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.effects.FeaturePrefs;
import com.ai.photoart.fx.databinding.ActivitySettingBinding;
import com.ai.photoart.fx.login.AccountDialogFragment;
import com.ai.photoart.fx.login.LoginDialogFragment;
import com.ai.photoart.fx.settings.LanguageSettingActivity;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.users.UserManager;
import com.vellaria.ad.manager.ConsentManager;

public class SettingActivity extends BaseActivity {

    private ActivitySettingBinding binding;
    private SettingViewModel viewModel;

    private void setupAd() {
        // Hidden until the consent request's callback decides, through `updateAdVisibility`,
        // whether privacy options must be offered.
        binding.lyPrivacyUmp.setVisibility(View.GONE);
ConsentManager.getInstance().requestConsent(this, () -> updateAdVisibility());
        binding.lyPrivacyUmp.setOnClickListener(this::onWatchAdClick);
    }

    private void initViews() {
        binding.btnBack.setOnClickListener(this::onBackClick);

        binding.lyProCard.setOnClickListener(this::onSubscribeClick);

        // Sets the initial state only; afterwards `onVipStatusChanged` can hide the card but
        // nothing shows it again.
        if (SettingsManager.hasVip(this)) {
            binding.lyProCard.setVisibility(View.GONE);
        } else {
            binding.lyProCard.setVisibility(View.VISIBLE);
        }

        binding.lyLanguage.setOnClickListener(this::onLanguageClick);

        binding.lyAccount.setOnClickListener(this::onAccountClick);

        binding.lyRateUs.setOnClickListener(this::onRateClick);

        binding.lyPrivacy.setOnClickListener(this::onShareClick);

        // The version name is substituted into a decoded format string.
        binding.tvVersion.setText(String.format(StringDecoder.decode("", ""), DeviceUtils.getVersionName(this)));
        binding.lyVersion.setOnClickListener(this::onContactClick);
        setupAd();

        updateAccountUi();
    }

    /**
     * Logged-in users get the account dialog and logged-out users the login dialog; both refresh
     * the account row when they return.
     */
    private void onAccountClick(View view) {
        if (UserManager.getInstance().isLogin) {
            AccountDialogFragment.show(getSupportFragmentManager(), this::updateAccountUi);
        } else {
            LoginDialogFragment.show2(getSupportFragmentManager(), this::onLoginResult);
        }
    }

    private void onLoginResult(boolean isSuccess) {
        updateAccountUi();
    }

    /**
     * Any nonzero VIP type hides the pro card. Zero leaves the visibility set by `initViews`
     * unchanged.
     */
    private void onVipStatusChanged(Integer status) {
        if (status.intValue() != 0) {
            binding.lyProCard.setVisibility(View.GONE);
        }
    }

    private void observeViewModels() {
        SettingsManager.getInstance().liveData.getVipTypeData().observe(this, this::onVipStatusChanged);
        // The credit value itself is ignored; each change only re-runs the feature-lock check for
        // the test button.
        UserManager.getInstance().getCreditLiveData().observe(this, this::updatePromoVisibility);
        viewModel = new ViewModelProvider(this).get(SettingViewModel.class);
    }

    private void updatePromoVisibility(Integer credit) {
        // The listener is re-attached on every credit update, which only replaces the previous
        // one.
        binding.btnTest.setVisibility(FeaturePrefs.isFeatureLocked() ? View.VISIBLE : View.GONE);
        binding.btnTest.setOnClickListener(this::onPromoClick);
    }

    private void onPromoClick(View view) {
        FeaturePrefs.showTestInspector(getSupportFragmentManager());

    }

    private void updateAdVisibility()  {
        boolean required = ConsentManager.getInstance().isPrivacyOptionsRequired(this);
        binding.lyPrivacyUmp.setVisibility(required ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // Must follow `initViews` because the observers write to binding views; LiveData delivers
        // its current value once the activity starts.
        observeViewModels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including returns from the dialogs' target screens and other
        // activities.
        AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));
    }

    private void onBackClick(View v) {
        finish();
    }


    private void onSubscribeClick(View v) {
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }

    private void onLanguageClick(View v) {
        LanguageSettingActivity.startNormal(this);
    }

    private void onRateClick(View v) {
        FiveRateTipDialogFragment.showRateDialog(getSupportFragmentManager());
    }

    private void onShareClick(View v) {
        DeviceUtils.openUrl(this, StringDecoder.decode("", ""));
    }

    private void onContactClick(View v) {
        DeviceUtils.openMarket(this, StringDecoder.decode("", ""));
    }

    /**
     * Opens the consent manager's privacy options form and logs an event; the row is only visible
     * when those options are required.
     */
    private void onWatchAdClick(View v) {
        ConsentManager.getInstance().showPrivacyOptions(this);
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * Chooses the icon and label from the login flag at the moment of the call; the account, login
     * and `onCreate` paths call it to stay in sync.
     */
    private void updateAccountUi() {
        if (UserManager.getInstance().isLogin) {
            binding.ivAccount.setImageResource(R.drawable.ic_settings_account);
            binding.tvAccount.setText(R.string.account);
        } else {
            binding.ivAccount.setImageResource(R.drawable.ic_settings_login);
            binding.tvAccount.setText(R.string.log_in);
        }
    }
}
