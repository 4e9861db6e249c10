/*
 * Holds typed references to the views of the fragment_billing layout that a billing screen drives.
 * These cover three plan rows (weekly, monthly, yearly), each with a check mark, title and price,
 * plus the continue button, a free-trial switch, a loading overlay, a close icon, legal text views
 * and a top video view. Callers get an instance from inflate, which builds the layout and hands it
 * to bind, or by calling bind on a view that is already inflated. bind looks up each child by id
 * in a fixed order and throws at the first one it cannot find, so every field of a returned
 * binding is non-null.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

/**
 * Every field is final and set once by the private constructor, and only bind calls that
 * constructor, so a binding's view references never change after it is created.
 */
public final class FragmentBillingBinding implements ViewBinding {
  /**
   * The inflated layout root returned by getRoot; bind passes the same cast object for
   * rootContainer, so both fields point to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnContinue;

  @NonNull
  public final ConstraintLayout btnMonthly;

  @NonNull
  public final ConstraintLayout btnWeekly;

  @NonNull
  public final ConstraintLayout btnYearly;

  @NonNull
  public final ImageView holderView;

  @NonNull
  public final ImageView ivCheckMonthly;

  @NonNull
  public final ImageView ivCheckWeekly;

  @NonNull
  public final ImageView ivCheckYearly;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContinue;

  @NonNull
  public final FrameLayout lyLoading;

  @NonNull
  public final NestedScrollView lyMain;

  @NonNull
  public final LinearLayout lyTitle;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SwitchCompat switchFreeTrial;

  @NonNull
  public final CustomTextView tvContinueTips;

  @NonNull
  public final CustomTextView tvContinueTitle;

  @NonNull
  public final CustomTextView tvDiscount;

  @NonNull
  public final CustomTextView tvLoading;

  @NonNull
  public final CustomTextView tvOneTimePurchase;

  @NonNull
  public final CustomTextView tvPriceMonthly;

  @NonNull
  public final CustomTextView tvPriceWeekly;

  @NonNull
  public final CustomTextView tvPriceYearly;

  @NonNull
  public final CustomTextView tvPrivacy;

  @NonNull
  public final CustomTextView tvSubscriptionTips;

  @NonNull
  public final CustomTextView tvTerms;

  @NonNull
  public final CustomTextView tvTitleMonthly;

  @NonNull
  public final CustomTextView tvTitleWeekly;

  @NonNull
  public final CustomTextView tvTitleYearly;

  /**
   * Video surface at the top of the screen; its type is the project's own ExoPlayerVideoView, not
   * a platform view.
   */
  @NonNull
  public final ExoPlayerVideoView videoTop;

  /**
   * Typed as a plain View because bind only needs it to exist, not any subclass behaviour.
   */
  @NonNull
  public final View viewRipple;

  private FragmentBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnContinue, @NonNull ConstraintLayout btnMonthly,
      @NonNull ConstraintLayout btnWeekly, @NonNull ConstraintLayout btnYearly,
      @NonNull ImageView holderView, @NonNull ImageView ivCheckMonthly,
      @NonNull ImageView ivCheckWeekly, @NonNull ImageView ivCheckYearly,
      @NonNull ImageView ivClose, @NonNull ImageView ivContinue, @NonNull FrameLayout lyLoading,
      @NonNull NestedScrollView lyMain, @NonNull LinearLayout lyTitle,
      @NonNull ConstraintLayout rootContainer, @NonNull SwitchCompat switchFreeTrial,
      @NonNull CustomTextView tvContinueTips, @NonNull CustomTextView tvContinueTitle,
      @NonNull CustomTextView tvDiscount, @NonNull CustomTextView tvLoading,
      @NonNull CustomTextView tvOneTimePurchase, @NonNull CustomTextView tvPriceMonthly,
      @NonNull CustomTextView tvPriceWeekly, @NonNull CustomTextView tvPriceYearly,
      @NonNull CustomTextView tvPrivacy, @NonNull CustomTextView tvSubscriptionTips,
      @NonNull CustomTextView tvTerms, @NonNull CustomTextView tvTitleMonthly,
      @NonNull CustomTextView tvTitleWeekly, @NonNull CustomTextView tvTitleYearly,
      @NonNull ExoPlayerVideoView videoTop, @NonNull View viewRipple) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnMonthly = btnMonthly;
    this.btnWeekly = btnWeekly;
    this.btnYearly = btnYearly;
    this.holderView = holderView;
    this.ivCheckMonthly = ivCheckMonthly;
    this.ivCheckWeekly = ivCheckWeekly;
    this.ivCheckYearly = ivCheckYearly;
    this.ivClose = ivClose;
    this.ivContinue = ivContinue;
    this.lyLoading = lyLoading;
    this.lyMain = lyMain;
    this.lyTitle = lyTitle;
    this.rootContainer = rootContainer;
    this.switchFreeTrial = switchFreeTrial;
    this.tvContinueTips = tvContinueTips;
    this.tvContinueTitle = tvContinueTitle;
    this.tvDiscount = tvDiscount;
    this.tvLoading = tvLoading;
    this.tvOneTimePurchase = tvOneTimePurchase;
    this.tvPriceMonthly = tvPriceMonthly;
    this.tvPriceWeekly = tvPriceWeekly;
    this.tvPriceYearly = tvPriceYearly;
    this.tvPrivacy = tvPrivacy;
    this.tvSubscriptionTips = tvSubscriptionTips;
    this.tvTerms = tvTerms;
    this.tvTitleMonthly = tvTitleMonthly;
    this.tvTitleWeekly = tvTitleWeekly;
    this.tvTitleYearly = tvTitleYearly;
    this.videoTop = videoTop;
    this.viewRipple = viewRipple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that was handed to bind, whether it came from inflate or
    // from a caller.
    return rootView;
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no parent to build LayoutParams from, so the root's
    // layout_* attributes are not applied until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching LayoutParams; attaching is
    // always deferred to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_billing, parent, false);
    // A true attachToParent needs a non-null parent, because the parent is dereferenced here with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookup path that callers use on a view they inflated themselves, so both entry
    // points enforce the same required-view rules.
    return bind(root);
  }

  @NonNull
  public static FragmentBillingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails, the code after the block reads
    // it to report which view was missing.
    int id;
    // Each break leaves this labeled block, skips the return and falls through to the error path.
    // For example, if btn_weekly and tv_terms are both absent, only btn_weekly is reported because
    // the lookups stop there.
    missingId: {
      id = R.id.btn_continue;
      // ViewBindings.findChildViewById searches below rootView and returns null when no child has
      // the id, and that null is what sends control to the break.
      FrameLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_monthly;
      ConstraintLayout btnMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthly == null) {
        break missingId;
      }

      id = R.id.btn_weekly;
      ConstraintLayout btnWeekly = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekly == null) {
        break missingId;
      }

      id = R.id.btn_yearly;
      ConstraintLayout btnYearly = ViewBindings.findChildViewById(rootView, id);
      if (btnYearly == null) {
        break missingId;
      }

      id = R.id.holder_view;
      ImageView holderView = ViewBindings.findChildViewById(rootView, id);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.iv_check_monthly;
      ImageView ivCheckMonthly = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckMonthly == null) {
        break missingId;
      }

      id = R.id.iv_check_weekly;
      ImageView ivCheckWeekly = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckWeekly == null) {
        break missingId;
      }

      id = R.id.iv_check_yearly;
      ImageView ivCheckYearly = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckYearly == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_continue;
      ImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
      if (ivContinue == null) {
        break missingId;
      }

      id = R.id.ly_loading;
      FrameLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      id = R.id.ly_main;
      NestedScrollView lyMain = ViewBindings.findChildViewById(rootView, id);
      if (lyMain == null) {
        break missingId;
      }

      id = R.id.ly_title;
      LinearLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      // No lookup is done for the container; the root itself is reused, and the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.switch_free_trial;
      SwitchCompat switchFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (switchFreeTrial == null) {
        break missingId;
      }

      id = R.id.tv_continue_tips;
      CustomTextView tvContinueTips = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueTips == null) {
        break missingId;
      }

      id = R.id.tv_continue_title;
      CustomTextView tvContinueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueTitle == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      CustomTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_one_time_purchase;
      CustomTextView tvOneTimePurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTimePurchase == null) {
        break missingId;
      }

      id = R.id.tv_price_monthly;
      CustomTextView tvPriceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMonthly == null) {
        break missingId;
      }

      id = R.id.tv_price_weekly;
      CustomTextView tvPriceWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceWeekly == null) {
        break missingId;
      }

      id = R.id.tv_price_yearly;
      CustomTextView tvPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearly == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      CustomTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_subscription_tips;
      CustomTextView tvSubscriptionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTips == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      CustomTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tv_title_monthly;
      CustomTextView tvTitleMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMonthly == null) {
        break missingId;
      }

      id = R.id.tv_title_weekly;
      CustomTextView tvTitleWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWeekly == null) {
        break missingId;
      }

      id = R.id.tv_title_yearly;
      CustomTextView tvTitleYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleYearly == null) {
        break missingId;
      }

      // The order of these lookups only decides which missing id gets reported first; it has no
      // effect on a binding that succeeds.
      id = R.id.video_top;
      ExoPlayerVideoView videoTop = ViewBindings.findChildViewById(rootView, id);
      if (videoTop == null) {
        break missingId;
      }

      id = R.id.view_ripple;
      View viewRipple = ViewBindings.findChildViewById(rootView, id);
      if (viewRipple == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field; it is the same object already stored
      // in rootContainer.
      return new FragmentBillingBinding((ConstraintLayout) rootView, btnContinue, btnMonthly,
          btnWeekly, btnYearly, holderView, ivCheckMonthly, ivCheckWeekly, ivCheckYearly, ivClose,
          ivContinue, lyLoading, lyMain, lyTitle, rootContainer, switchFreeTrial, tvContinueTips,
          tvContinueTitle, tvDiscount, tvLoading, tvOneTimePurchase, tvPriceMonthly, tvPriceWeekly,
          tvPriceYearly, tvPrivacy, tvSubscriptionTips, tvTerms, tvTitleMonthly, tvTitleWeekly,
          tvTitleYearly, videoTop, viewRipple);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing tv_terms
    // yields a name ending in id/tv_terms rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is a decoded prefix with the resource name appended, so the log shows
    // which layout child was absent.
    throw new NullPointerException(StringDecoder.decode("", "")
        .concat(missingId));
  }
}
