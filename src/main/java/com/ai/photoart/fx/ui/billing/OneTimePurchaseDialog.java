package com.ai.photoart.fx.ui.billing;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.DialogOneTimePurchaseBinding;
import com.ai.photoart.fx.login.LoginDialogFragment;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.ai.photoart.fx.users.UserManager;
import com.ai.photoart.fx.widget.GradientBackgroundDrawable;

import java.util.Locale;

/**
 * Bottom sheet that sells three credit packs. showDialog creates it with a utm tag and a flag for
 * the subscription link. onCreateView fills the titles and prices from BillingManager, wires the
 * pack buttons and starts observing the user's credit count. A rise in credits after the first
 * observed value is treated as a completed purchase: the sheet dismisses, asks a logged-out user
 * to log in or shows a success toast, and then finishes a hosting BillingActivity if it is still
 * alive.
 */
public class OneTimePurchaseDialog extends BaseBottomSheetDialogFragment {

    private DialogOneTimePurchaseBinding b;
    private String utm;
    /**
     * Index 0, 1 or 2 picks credit pack 1, 2 or 3 in onConfirmPurchase.
     */
    private int selectedPlan = 0;
    /**
     * A value of -1 means no credit value has been observed yet; the first observed value becomes
     * the baseline.
     */
    private int lastCredits = -1;
    private boolean showSubsButton;

    public static void showDialog(FragmentManager fm, String utm, boolean showSubsButton) {
        // Any exception from creating or showing the sheet is printed and swallowed, so the caller
        // sees no error and no sheet appears.
        try {
            OneTimePurchaseDialog dialog = new OneTimePurchaseDialog();
            dialog.utm = utm;
            dialog.showSubsButton = showSubsButton;
            dialog.show(fm, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        b = DialogOneTimePurchaseBinding.inflate(inflater, container, false);
        initViews();
        bindPlans();
        observeCredits();
        return b.getRoot();
    }

    private void initViews() {
    }

    private void bindPlans() {
        // Pack titles are formatted with Locale.US, so digits do not change with the device
        // language.
        b.tvTitle20.setText(String.format(Locale.US, StringDecoder.decode("", ""), BillingManager.getInstance().getCreditPack1Amount()));
        b.tvPrice20.setText(BillingManager.getInstance().getCreditPack1Price());
        b.tvTitle50.setText(String.format(Locale.US, StringDecoder.decode("", ""), BillingManager.getInstance().getCreditPack2Amount()));
        b.tvPrice50.setText(BillingManager.getInstance().getCreditPack2Price());
        b.tvTitle100.setText(String.format(Locale.US, StringDecoder.decode("", ""), BillingManager.getInstance().getCreditPack3Amount()));
        b.tvPrice100.setText(BillingManager.getInstance().getCreditPack3Price());
        applyButtonBackgrounds();
        b.btn20.setOnClickListener(this::onWeeklyPlanSelected);
        b.btn50.setOnClickListener(this::onMonthlyPlanSelected);
        b.btn100.setOnClickListener(this::onYearlyPlanSelected);
        b.btnContinue.setOnClickListener(this::onConfirmPurchase);
        // The initial highlight matches selectedPlan's starting value of 0.
        b.btn20.setSelected(true);
        b.btn50.setSelected(false);
        b.btn100.setSelected(false);

        // BillingFragment passes false, so the link back to subscriptions is hidden when the sheet
        // is opened from the paywall.
        if (showSubsButton) {
            b.tvAccessForPremium.setVisibility(View.VISIBLE);
            b.tvAccessForPremium.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            b.tvAccessForPremium.setOnClickListener(this::onOpenSubscription);
        } else {
            b.tvAccessForPremium.setVisibility(View.GONE);
        }
    }

    private void applyButtonBackgrounds() {
        int[] solid = new int[]{getResources().getColor(R.color.color_orange10p), getResources().getColor(R.color.color_orange10p)};
        int[] gradient = new int[]{getResources().getColor(R.color.gradient_position0), getResources().getColor(R.color.gradient_position60), getResources().getColor(R.color.gradient_position100)};

        GradientBackgroundDrawable background = new GradientBackgroundDrawable(DeviceUtils.dpToPx(getContext(), 2));
        background.setSolidColors(solid);
        background.setGradientColors(gradient);
        background.setCornerRadius(DeviceUtils.dpToPx(getContext(), 12));

        Drawable drawable = getResources().getDrawable(R.drawable.bg_btn_billing_normal);
        StateListDrawable pack20Selector = new StateListDrawable();
        pack20Selector.addState(new int[]{android.R.attr.state_selected}, background);
        pack20Selector.addState(new int[]{}, drawable);
        b.btn20.setBackground(pack20Selector);

        StateListDrawable pack50Selector = new StateListDrawable();
        pack50Selector.addState(new int[]{android.R.attr.state_selected}, background);
        pack50Selector.addState(new int[]{}, drawable);
        b.btn50.setBackground(pack50Selector);

        StateListDrawable pack100Selector = new StateListDrawable();
        pack100Selector.addState(new int[]{android.R.attr.state_selected}, background);
        pack100Selector.addState(new int[]{}, drawable);
        b.btn100.setBackground(pack100Selector);
    }

    private void observeCredits() {
        // Observed with the sheet as lifecycle owner, so updates stop when it is destroyed.
        UserManager.getInstance().getCreditLiveData().observe(this, this::onCreditsChanged);
    }

    private void onCreditsChanged(Integer credit) {
        // The first value only sets the baseline. Later values count only when strictly higher;
        // e.g. baseline 5, then 3, then 10: the 3 is ignored and leaves the baseline at 5, while
        // the 10 triggers the purchase path.
        if (lastCredits < 0) {
            lastCredits = credit;
            return;
        }
        if (credit > lastCredits) {
            // The activity is captured before dismissing, so the login callback and the finish
            // check still have it.
            BillingActivity activity = null;
            if (getActivity() instanceof BillingActivity) {
                activity = (BillingActivity) getActivity();
            }
            lastCredits = credit;
            dismissAllowingStateLoss();
            if (!UserManager.getInstance().isLogin) {
                BillingActivity finalActivity = activity;
                // Whatever the login result, the callback finishes the captured activity if it is
                // still alive.
                LoginDialogFragment.show2(getParentFragmentManager(), success -> {
                   finishIfAlive(finalActivity, success);
                });
            } else {
                Toast.makeText(getContext(), R.string.purchase_success, Toast.LENGTH_LONG).show();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }
    }

    private static void finishIfAlive(BillingActivity activity, boolean success) {
        // activity is null when the sheet was not hosted by a BillingActivity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }

    private void onWeeklyPlanSelected(View v) {
        // Each selector handler sets the index and highlights exactly one of the three pack
        // buttons.
        selectedPlan = 0;
        b.btn20.setSelected(true);
        b.btn50.setSelected(false);
        b.btn100.setSelected(false);
    }

    private void onMonthlyPlanSelected(View v) {
        selectedPlan = 1;
        b.btn20.setSelected(false);
        b.btn50.setSelected(true);
        b.btn100.setSelected(false);
    }

    private void onYearlyPlanSelected(View v) {
        selectedPlan = 2;
        b.btn20.setSelected(false);
        b.btn50.setSelected(false);
        b.btn100.setSelected(true);
    }

    private void onConfirmPurchase(View v) {
        if (selectedPlan == 0) {
            BillingManager.getInstance().purchaseCreditPack1(getActivity(), utm);
        } else if (selectedPlan == 1) {
            BillingManager.getInstance().purchaseCreditPack2(getActivity(), utm);
        } else if (selectedPlan == 2) {
            BillingManager.getInstance().purchaseCreditPack3(getActivity(), utm);
        }
    }

    private void onOpenSubscription(View v) {
        dismissAllowingStateLoss();
        // Closes the sheet first, then opens the subscription screen with its own utm tag rather
        // than this sheet's utm.
        BillingManager.getInstance().openBillingActivity(getContext(), StringDecoder.decode("", ""));
    }
}
