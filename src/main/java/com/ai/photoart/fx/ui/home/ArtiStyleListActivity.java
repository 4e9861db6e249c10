/*
 * Shows the styles of one business type by hosting ArtiStyleListFragment in its container, under a
 * title from BusinessTextUtils. The header shows either a gift button or a credit counter. The
 * business type is read from saved state after recreation, otherwise from the launching intent,
 * and it is written back in onSaveInstanceState. VIP and credit LiveData both funnel into
 * updateVipView, which rebuilds the header from the current stored values. Both the gift button
 * and the credit counter open billing, each with its own decoded key.
 */
package com.ai.photoart.fx.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.databinding.ActivityArtiStyleListBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.ui.photo.basic.BusinessTextUtils;
import com.ai.photoart.fx.users.UserManager;

public class ArtiStyleListActivity extends BaseActivity {

    private static final String tag = StringDecoder.decode("", "");
    /**
     * The same key serves as the intent extra in start and as the saved-state entry, so
     * readArguments can look in either place with one name.
     */
    public static final String EXTRA_BUSINESS_TYPE = StringDecoder.decode("", "");
    private ActivityArtiStyleListBinding binding;
    private String businessType;

    public static void start(Context context, String businessType) {
        Intent starter = new Intent(context, ArtiStyleListActivity.class);
        starter.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityArtiStyleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Must run before setupViews, because the title and the hosted fragment are both built
        // from businessType.
        readArguments(savedInstanceState);
        setupViews();
        observeCredits();
    }

    //region Init
    private void setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.tvTitle.setText(BusinessTextUtils.getBusinessName(this, businessType));

        binding.btnGift.setOnClickListener(this::onUpgradeClick);
        binding.creditView.setOnClickListener(this::onPremiumClick);

        // replace, not add, swaps out whatever the container already holds.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        Fragment fragment = ArtiStyleListFragment.newInstance(businessType, true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    private void observeCredits() {
        // Both observers follow the activity lifecycle. Whichever emits runs the same header
        // refresh, so the header stays right whichever value changes.
        SettingsManager.getInstance().liveData.getVipTypeData().observe(this, this::onVipChanged);
        UserManager.getInstance().getCreditLiveData().observe(this, this::onCreditsChanged);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onUpgradeClick(View view) {
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }

    private void onPremiumClick(View view) {
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }

    private void readArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Saved state takes priority over the intent. If neither supplies a value, businessType
        // stays null and the title and fragment are built with null.
        if (savedInstanceState != null) {
            businessType = savedInstanceState.getString(EXTRA_BUSINESS_TYPE);
        } else if (intent != null) {
            businessType = intent.getStringExtra(EXTRA_BUSINESS_TYPE);
        }
    }

    //endregion

    private void updateVipView() {
        // There are three header states. Any non-zero VIP type hides both views. A non-VIP user
        // with, for example, 3 credits sees the credit view showing 3. A non-VIP user with 0 or
        // fewer credits sees only the gift button.
        if (SettingsManager.getVipType(this) != 0) {
            binding.btnGift.setVisibility(View.GONE);
            binding.creditView.setVisibility(View.GONE);
        } else {
            int creditNum = UserManager.getInstance().getCreditNum();
            if (creditNum > 0) {
                binding.btnGift.setVisibility(View.GONE);
                binding.creditView.setVisibility(View.VISIBLE);
                binding.creditView.updateCredit(creditNum);
            } else {
                binding.btnGift.setVisibility(View.VISIBLE);
                binding.creditView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The emitted value is ignored. updateVipView reads SettingsManager and UserManager directly.
     */
    private void onVipChanged(Integer vipType) {
        updateVipView();
    }

    private void onCreditsChanged(Integer credits) {
        updateVipView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // This uses the same key that readArguments checks first when the activity is
            // recreated.
            outState.putString(EXTRA_BUSINESS_TYPE, businessType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
