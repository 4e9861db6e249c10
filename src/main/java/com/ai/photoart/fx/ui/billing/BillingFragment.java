/*
 * Paywall screen with three plan buttons, a free-trial switch, a looping header video and animated
 * close and continue controls. onViewCreated wires listeners and LiveData observers. After that,
 * selectPeriod, refreshPriceLabels and updateActionButton keep the button selection, price texts,
 * legal tips and continue label in step with the two fields selectedPeriod and trialEnabled.
 * Purchases go to the BillingManager singleton with the utm string given to newInstance, and a
 * non-zero VIP type from SettingsManager finishes the host activity. A repeating pulse animator
 * and an Rx countdown start when the view is created and are stopped in onDestroy.
 */
package com.ai.photoart.fx.ui.billing;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ai.art.face.R;
import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.FragmentBillingBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.widget.GradientBackgroundDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BillingFragment extends Fragment {

    /**
     * Binding created in onCreateView; the posted and animated callbacks check it for null before
     * touching views.
     */
    private FragmentBillingBinding b;
    /**
     * Tag forwarded to every BillingManager purchase call and to the one-time dialog; it is set
     * only by newInstance.
     */
    private String utm;
    /**
     * Only the pulse animator is kept here, so onPause, onResume and onDestroy can reach it; the
     * scroll animator is a local in startScrollAnimation.
     */
    private ValueAnimator animator;
    /**
     * Holds the close-button countdown subscription until onDestroy disposes it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Index 0 never shows trial text or the free-trial continue label; only 1 and 2 react to
     * trialEnabled.
     */
    private int selectedPeriod = 1;// 0 weekly 1 monthly 2 yearly
    /**
     * Mirrors the free-trial switch and is passed as the trial flag to the monthly and yearly
     * purchase calls.
     */
    private boolean trialEnabled = false;

    /**
     * utm is written straight onto the new instance rather than into fragment arguments.
     */
    public static BillingFragment newInstance(String utm) {
        BillingFragment fragment = new BillingFragment();
        fragment.utm = utm;
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any non-zero VIP type closes the screen; a value of zero leaves it open.
        SettingsManager.getInstance().liveData.getVipTypeData().observe(this, this::onPurchaseSuccess);
        // Each emission of the loaded flag re-reads every price from BillingManager and rewrites
        // all labels, whatever the Boolean's value.
        SettingsManager.getInstance().liveData.getLoadedFlag().observe(this, this::onVipStateChanged);
        b.switchFreeTrial.setOnCheckedChangeListener(this::onTrialToggled);
        // Installs selected and unselected backgrounds so that the setSelected calls in
        // selectPeriod change each button's look.
        applyButtonBackgrounds();
        b.btnWeekly.setOnClickListener(this::onWeeklyClicked);
        b.btnMonthly.setOnClickListener(this::onMonthlyClicked);
        b.btnYearly.setOnClickListener(this::onYearlyClicked);
        b.btnContinue.setOnClickListener(this::onPurchaseClicked);
        // Starts with plan 1 highlighted, which also builds the first subscription tips text.
        selectPeriod(1);
        b.tvOneTimePurchase.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        b.tvOneTimePurchase.setOnClickListener(this::showOneTimeDialog);
        b.tvPrivacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        b.tvTerms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        b.tvPrivacy.setOnClickListener(this::openPrivacyPage);
        b.tvTerms.setOnClickListener(this::openTermsPage);
        //video
        b.holderView.setImageResource(R.drawable.img_video_holder_pro);
        // Tells the video view which view holds the placeholder image.
        b.videoTop.setHolderViewId(b.holderView.getId());
        String videoUrl = StringDecoder.decode("", "");
        // The video URL is routed through the app's proxy cache, so the player receives the proxy
        // URL instead of the raw address.
        b.videoTop.setVideoUri(App.getProxyCache().getProxyUrl(videoUrl));
        b.videoTop.resume();

        startPulseAnimation();
        startCountdown();
        refreshPriceLabels();

        // Posted so that it runs after layout, when getBottom and getHeight return measured sizes
        // instead of 0.
        b.rootContainer.post(this::startScrollAnimation);

        // Only for one specific utm value is the loading overlay shown, and it is hidden again
        // after 1000 ms.
        if (StringDecoder.decode("", "").equals(utm)) {
            b.lyLoading.setVisibility(View.VISIBLE);
            b.rootContainer.postDelayed(this::hideHint, 1000L);
        }
    }

    private void hideHint() {
        // The delayed post can fire after the fragment has detached; a null context means the
        // views should no longer be touched.
        if (b == null || getContext() == null) {
            return;
        }
        b.lyLoading.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        b = FragmentBillingBinding.inflate(inflater, container, false);
        // The insets listener is set as soon as the binding exists, so the root view carries it
        // from the start.
        setupInsetsListener();
        return b.getRoot();
    }

    /**
     * The weekly row shows the lifetime price, the monthly row reads the yearly getters and the
     * yearly row reads the monthly getters; the plan click handlers use the same pairing.
     */
    private void refreshPriceLabels() {
        b.tvTitleWeekly.setText(getString(R.string.billing_weekly));
        b.tvPriceWeekly.setText(BillingManager.getInstance().getLifetimePrice());
        if (trialEnabled) {
            b.tvTitleMonthly.setText(String.format(Locale.getDefault(), getString(R.string.free_trail_dth), BillingManager.getInstance().getYearlyTrialDays()));
            b.tvPriceMonthly.setText(String.format(Locale.getDefault(), getString(R.string.then_price_month_sth), BillingManager.getInstance().getYearlyTrialDisplayPrice()));
            b.tvTitleYearly.setText(String.format(Locale.getDefault(), getString(R.string.free_trail_dth), BillingManager.getInstance().getMonthlyTrialDays()));
            b.tvPriceYearly.setText(String.format(Locale.getDefault(), getString(R.string.then_price_year_sth), BillingManager.getInstance().getMonthlyTrialDisplayPrice()));
            float monthly = BillingManager.getInstance().getYearlyTrialPrice();
            // Savings percent = (1 - second price / (first price × 12)) × 100, truncated toward
            // zero; e.g. 60 against 10 gives 1 - 60/120 = 0.5, so 50. If the first price is 0,
            // float division yields Infinity (shown as Integer.MIN_VALUE) or NaN (shown as 0).
            int discount = (int) ((1f - BillingManager.getInstance().getMonthlyTrialPrice() / (monthly * 12)) * 100);
            b.tvDiscount.setText(String.format(Locale.getDefault(), getString(R.string.save_discount), discount));
        } else {
            b.tvTitleMonthly.setText(getString(R.string.billing_monthly));
            b.tvPriceMonthly.setText(BillingManager.getInstance().getYearlyDisplayPrice());
            b.tvTitleYearly.setText(getString(R.string.billing_yearly));
            b.tvPriceYearly.setText(BillingManager.getInstance().getMonthlyDisplayPrice());
            float monthly = BillingManager.getInstance().getYearlyPrice();
            int discount = (int) ((1f - BillingManager.getInstance().getMonthlyPrice() / (monthly * 12)) * 100);
            b.tvDiscount.setText(String.format(Locale.getDefault(), getString(R.string.save_discount), discount));
        }
        // Rewriting the labels also refreshes the continue button text for the current plan and
        // trial state.
        updateActionButton();
    }

    /**
     * intervalRange emits 0 through 249, one every 10 ms, so the stream completes after about 2.5
     * s. Until it ends or fails, this method gives the close icon no click listener.
     */
    private void startCountdown() {
        // the close button fades in during the last part of the countdown
        b.ivClose.setAlpha(0f);

        // Ticks are produced on the io scheduler but observed on the main thread, because the
        // handlers change views.
        disposables.add(Observable.intervalRange(0, 250, 0, 10, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                            if (count > 200) {
                                // For ticks 201 to 249 the alpha runs from 201/50 - 4 = 0.02 up to
                                // 0.98, so the fade fills the last half second.
                                float alpha = count / 50f - 4f;
                                b.ivClose.setAlpha(alpha);
                            }
                        },
                        throwable -> {
                            // Whether the stream errors or completes, the icon ends fully visible
                            // and closes the activity when tapped.
                            b.ivClose.setOnClickListener(this::onCloseClicked);
                            b.ivClose.setVisibility(View.VISIBLE);
                            b.ivClose.setAlpha(1f);
                        },
                        () -> {
                            b.ivClose.setOnClickListener(this::onCloseRetryClicked);
                            b.ivClose.setVisibility(View.VISIBLE);
                            b.ivClose.setAlpha(1f);
                        }));
    }

    private void onCloseClicked(View v) {
        finishActivity();
    }

    private void onCloseRetryClicked(View v) {
        finishActivity();
    }

    private void showOneTimeDialog(View v) {
        // Shown as a child of this fragment; false hides the dialog's link back to the
        // subscription screen.
        OneTimePurchaseDialog.showDialog(getChildFragmentManager(), utm, false);
    }

    private void openPrivacyPage(View v) {
        DeviceUtils.openUrl(getContext(), StringDecoder.decode("", ""));
    }

    private void openTermsPage(View v) {
        DeviceUtils.openUrl(getContext(), StringDecoder.decode("", ""));
    }

    private void onPurchaseSuccess(Integer level) {
        if (level != 0) {
            getActivity().finish();
        }
    }

    private void onVipStateChanged(Boolean isVip) {
        refreshPriceLabels();
    }

    private void onTrialToggled(CompoundButton cb, boolean checked) {
        // Labels are rewritten first, then the current plan is reselected so the tips text gains
        // or loses the trial-day sentence.
        trialEnabled = checked;
        refreshPriceLabels();
        selectPeriod(selectedPeriod);
    }

    private void onWeeklyClicked(View v) {
        // Tapping a plan button both highlights it and immediately starts that plan's purchase;
        // the continue button repeats the same call for the highlighted plan.
        selectPeriod(0);
        updateActionButton();
        BillingManager.getInstance().purchaseLifetime(getActivity(), utm);
    }

    private void onMonthlyClicked(View v) {
        selectPeriod(1);
        updateActionButton();
        BillingManager.getInstance().purchaseYearly(getActivity(), utm, trialEnabled);
    }

    private void onYearlyClicked(View v) {
        selectPeriod(2);
        updateActionButton();
        BillingManager.getInstance().purchaseMonthly(getActivity(), utm, trialEnabled);
    }

    private void onPurchaseClicked(View v) {
        // Indexes outside 0 to 2 start no purchase.
        if (selectedPeriod == 0) {
            BillingManager.getInstance().purchaseLifetime(getActivity(), utm);
        } else if (selectedPeriod == 1) {
            BillingManager.getInstance().purchaseYearly(getActivity(), utm, trialEnabled);
        } else if (selectedPeriod == 2) {
            BillingManager.getInstance().purchaseMonthly(getActivity(), utm, trialEnabled);
        }
    }

    private void selectPeriod(int type) {
        // Plan 0 compares against the parameter and plans 1 and 2 against the field, but the field
        // has just been set to the same value.
        selectedPeriod = type;
        b.btnWeekly.setSelected(type == 0);
        b.btnMonthly.setSelected(selectedPeriod == 1);
        b.btnYearly.setSelected(selectedPeriod == 2);

        int days = 0;
        String tips = "";
        if (selectedPeriod == 0) {
            // For plan 0 the credit count from getBaseCredits stands in the day slot, but its
            // trial text still appears only when trialEnabled is true.
            days = BillingManager.getInstance().getBaseCredits();
            tips = getString(R.string.subscription_tips_period_week);
        } else if (selectedPeriod == 1) {
            days = BillingManager.getInstance().getYearlyTrialDays();
            tips = getString(R.string.subscription_tips_period_month);
        } else if (selectedPeriod == 2) {
            days = BillingManager.getInstance().getMonthlyTrialDays();
            tips = getString(R.string.subscription_tips_period_year);
        }
        StringBuilder subscriptionTips = new StringBuilder(tips);
        // Trial sentences are added only when the trial is on and the count is positive; e.g.
        // trial on, plan 2 and 3 monthly trial days give the base tip, the 3-day text and the
        // cancel text.
        if (trialEnabled && days > 0) {
            subscriptionTips.append(" ");
            subscriptionTips.append(getString(R.string.subscription_tips_free_trial_day_dth, days));
            subscriptionTips.append(" ");
            subscriptionTips.append(getString(R.string.subscription_tips_free_trial_cancel));
        }
        // The renewal, payment, manage and cancel texts are appended for every plan,
        // space-separated.
        subscriptionTips.append(" ").append(getString(R.string.subscription_tips_renews)).append(" ").append(getString(R.string.subscription_tips_payment)).append(" ").append(getString(R.string.subscription_tips_manage)).append(" ").append(getString(R.string.subscription_tips_cancel));
        b.tvSubscriptionTips.setText(subscriptionTips);
    }

    private void updateActionButton() {
        // Only plans 1 and 2 with the trial switched on get the free-try label and the extra tip
        // line.
        if (selectedPeriod != 0 && trialEnabled) {
            b.tvContinueTitle.setText(getString(R.string.try_for_free));
            b.tvContinueTips.setVisibility(View.VISIBLE);
        } else {
            b.tvContinueTitle.setText(getString(R.string.action_continue));
            b.tvContinueTips.setVisibility(View.GONE);
        }
    }

    private void setupInsetsListener() {
        b.rootContainer.setOnApplyWindowInsetsListener(this::applyWindowInsets);
    }

    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        // The top inset pushes the title row below the status bar, and the bottom inset keeps the
        // main scroll area above the navigation bar.
        int statusBarHeight = insets.getSystemWindowInsetTop();
        int navigationBarHeight = insets.getSystemWindowInsetBottom();

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) b.lyTitle.getLayoutParams();
        titleParams.topMargin = statusBarHeight;
        b.lyTitle.setLayoutParams(titleParams);

        ViewGroup.MarginLayoutParams container = (ViewGroup.MarginLayoutParams) b.lyMain.getLayoutParams();
        container.bottomMargin = navigationBarHeight;
        b.lyMain.setLayoutParams(container);
        // The insets are returned unchanged rather than consumed.
        return insets;
    }

    private void startScrollAnimation() {
        if (b == null || getContext() == null) {
            return;
        }
        // The goal is to scroll until the one-time purchase link plus 44 dp of space is in view.
        int space = DeviceUtils.dpToPx(getContext(), 44);
        int distance = b.tvOneTimePurchase.getBottom() + space;
        int height = b.lyMain.getHeight();
        // E.g. at density 3 the space is 132 px; a link bottom of 1800 gives 1932, and a visible
        // height of 1700 means scrolling 232 px.
        int toScroll = distance - height;
        // If the content already fits, nothing scrolls.
        if (toScroll <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, toScroll);
        // Runs once over 350 ms; it is not kept in the animator field, so lifecycle callbacks do
        // not pause or cancel it.
        animator.setDuration(350);
        animator.addUpdateListener(this::onScrollAnimationUpdate);
        animator.start();
    }

    private void onScrollAnimationUpdate(ValueAnimator animation) {
        if (b == null) {
            return;
        }
        int scroll = (int) animation.getAnimatedValue();
        // Each frame sets the absolute scroll offset, so the view goes from 0 to toScroll.
        b.lyMain.setScrollY(scroll);
    }

    private void applyButtonBackgrounds() {
        int[] solid = new int[]{getResources().getColor(R.color.color_orange10p), getResources().getColor(R.color.color_orange10p)};
        int[] gradient = new int[]{getResources().getColor(R.color.gradient_position0), getResources().getColor(R.color.gradient_position60), getResources().getColor(R.color.gradient_position100)};

        // One background drawable is shared by all three selectors.
        GradientBackgroundDrawable background = new GradientBackgroundDrawable(DeviceUtils.dpToPx(getContext(), 2));
        background.setSolidColors(solid);
        background.setGradientColors(gradient);
        background.setCornerRadius(DeviceUtils.dpToPx(getContext(), 12));

        Drawable drawable = getResources().getDrawable(R.drawable.bg_btn_billing_normal);
        StateListDrawable weeklySelector = new StateListDrawable();
        // The selected state is added before the empty state set, because StateListDrawable uses
        // the first match and an empty set matches every state.
        weeklySelector.addState(new int[]{android.R.attr.state_selected}, background);
        weeklySelector.addState(new int[]{}, drawable);
        b.btnWeekly.setBackground(weeklySelector);

        StateListDrawable monthlySelector = new StateListDrawable();
        monthlySelector.addState(new int[]{android.R.attr.state_selected}, background);
        monthlySelector.addState(new int[]{}, drawable);
        b.btnMonthly.setBackground(monthlySelector);

        StateListDrawable yearlySelector = new StateListDrawable();
        yearlySelector.addState(new int[]{android.R.attr.state_selected}, background);
        yearlySelector.addState(new int[]{}, drawable);
        b.btnYearly.setBackground(yearlySelector);
    }

    private void startPulseAnimation() {
        int distance = DeviceUtils.dpToPx(getContext(), 4);
        // The ripple grows horizontally by the 40 dp target relative to the screen width minus 40
        // dp; e.g. 1080 px at density 3 gives 120/960 = 0.125, so scale X reaches 1.125.
        int max = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dpToPx(getContext(), 40);
        int target = DeviceUtils.dpToPx(getContext(), 40);
        float scaleX = (float) target / (float) max;
        // Vertically the ripple grows by a fixed 3/7, so scale Y reaches about 1.43.
        float scaleY = 3f / 7;
        Interpolator rippleInterpolator = new DecelerateInterpolator();
        // CycleInterpolator(2) yields sin(4πt), so the continue icon shakes two full cycles of ±4
        // dp in each 1.5 s loop.
        Interpolator shakeInterpolator = new CycleInterpolator(2);
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (b != null) {
                    float shakeOffset = shakeInterpolator.getInterpolation(progress);
                    b.ivContinue.setTranslationX(distance * shakeOffset);
                    // The ripple grows and fades only in the first half of each loop, from alpha
                    // 0.2 to 0. In the second half its last values are kept until the loop
                    // restarts from 0.
                    if (progress < 0.5) {
                        float rippleProgress = rippleInterpolator.getInterpolation(progress * 2);
                        b.viewRipple.setScaleX(1f + rippleProgress * scaleX);
                        b.viewRipple.setScaleY(1f + rippleProgress * scaleY);
                        b.viewRipple.setAlpha(0.2f * (1 - rippleProgress));
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the countdown stops further ticks, so no alpha change or listener setup
        // happens after destruction.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        if (animator != null) {
            // Listeners are removed before cancel, so no further frame reaches the views.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animator != null) {
            // Only the pulse pauses; the countdown keeps running while the fragment is paused.
            animator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animator != null) {
            animator.resume();
        }
    }

    public void finishActivity() {
        getActivity().finish();
    }
}
