/*
 * Wraps the inflated activity_arti_style_generate layout in one object that holds a typed
 * reference to each view the screen uses, so callers avoid repeated findViewById calls. Callers
 * get an instance from inflate, which inflates the layout and then delegates, or from bind, which
 * takes a root that is already inflated. bind looks up each id under that root in a fixed order
 * and stops at the first id that has no matching view, throwing with that id's resource name. Only
 * when every lookup succeeds does it pass all the references to the private constructor, and after
 * that every field stays fixed because each is final.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CreditView;
import com.ai.photoart.fx.widget.CustomTextView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, because the constructor is private. Holding one keeps every bound
 * view reachable for as long as the binding itself is reachable.
 */
public final class ActivityArtiStyleGenerateBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It is the same object as the public rootView_ field,
   * since bind fills both from one cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is the view that bind found under the root by the matching resource
   * id, typed as the class that lookup is assigned to. None is null once construction succeeds.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnBoost;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final RelativeLayout btnChangeOrigin;

  @NonNull
  public final ImageView btnCompare;

  @NonNull
  public final FrameLayout btnRedraw;

  @NonNull
  public final LinearLayout btnRegenerate;

  @NonNull
  public final CustomTextView btnReward;

  @NonNull
  public final CustomTextView btnRewardCancel;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final CustomTextView btnStep1;

  @NonNull
  public final CustomTextView btnStep2;

  @NonNull
  public final CustomTextView btnStep3;

  @NonNull
  public final CustomTextView btnStep4;

  @NonNull
  public final LinearLayout btnSubs;

  @NonNull
  public final CustomTextView creditAnim;

  @NonNull
  public final CreditView creditView;

  @NonNull
  public final ShapeableImageView ivChangeOrigin;

  @NonNull
  public final ImageView ivCompareImg;

  @NonNull
  public final ImageView ivPreviewImg;

  @NonNull
  public final LottieAnimationView ivPreviewLottie;

  @NonNull
  public final ImageView ivRedraw;

  @NonNull
  public final ImageView ivResultImg;

  @NonNull
  public final LottieAnimationView ltRedraw;

  @NonNull
  public final FrameLayout lyBlur;

  @NonNull
  public final ConstraintLayout lyBottomLoading;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lyBottomMask;

  @NonNull
  public final FrameLayout lyButton;

  @NonNull
  public final ConstraintLayout lyContainer;

  @NonNull
  public final ConstraintLayout lyLoading;

  @NonNull
  public final ConstraintLayout lyMain;

  @NonNull
  public final FrameLayout lyPreview;

  @NonNull
  public final FrameLayout lyResult;

  @NonNull
  public final LinearLayout lyStepTest;

  @NonNull
  public final LinearLayout lyStyleList;

  @NonNull
  public final LinearLayout lyTitle;

  @NonNull
  public final ConstraintLayout lyUnlock;

  @NonNull
  public final LinearLayout lyUnlockButton;

  /**
   * Typed as SeekBar, which is a ProgressBar subclass, so setMax and setProgress work on it as
   * they do on a progress bar.
   */
  @NonNull
  public final SeekBar pbLoading;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The layout root itself rather than a child. bind sets it by casting the root, not by an id
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final FrameLayout rootView_;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomTextView tvFastChannel;

  @NonNull
  public final CustomTextView tvLoading;

  @NonNull
  public final CustomTextView tvRewardInters;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvToolTips;

  @NonNull
  public final CustomTextView tvWatchAd;

  /**
   * Only bind calls this, after every lookup has returned a non-null view. The argument order must
   * match the call at the end of bind exactly, because many parameters share a type and a swapped
   * pair would still compile.
   */
  private ActivityArtiStyleGenerateBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnBoost, @NonNull ImageView btnCancel,
      @NonNull RelativeLayout btnChangeOrigin, @NonNull ImageView btnCompare,
      @NonNull FrameLayout btnRedraw, @NonNull LinearLayout btnRegenerate,
      @NonNull CustomTextView btnReward, @NonNull CustomTextView btnRewardCancel,
      @NonNull ImageView btnSave, @NonNull CustomTextView btnStep1, @NonNull CustomTextView btnStep2,
      @NonNull CustomTextView btnStep3, @NonNull CustomTextView btnStep4,
      @NonNull LinearLayout btnSubs, @NonNull CustomTextView creditAnim,
      @NonNull CreditView creditView, @NonNull ShapeableImageView ivChangeOrigin,
      @NonNull ImageView ivCompareImg, @NonNull ImageView ivPreviewImg,
      @NonNull LottieAnimationView ivPreviewLottie, @NonNull ImageView ivRedraw,
      @NonNull ImageView ivResultImg, @NonNull LottieAnimationView ltRedraw,
      @NonNull FrameLayout lyBlur, @NonNull ConstraintLayout lyBottomLoading,
      @NonNull View lyBottomMask, @NonNull FrameLayout lyButton, @NonNull ConstraintLayout lyContainer,
      @NonNull ConstraintLayout lyLoading, @NonNull ConstraintLayout lyMain,
      @NonNull FrameLayout lyPreview, @NonNull FrameLayout lyResult,
      @NonNull LinearLayout lyStepTest, @NonNull LinearLayout lyStyleList,
      @NonNull LinearLayout lyTitle, @NonNull ConstraintLayout lyUnlock,
      @NonNull LinearLayout lyUnlockButton, @NonNull SeekBar pbLoading,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout rootView_,
      @NonNull TabLayout tabLayout, @NonNull CustomTextView tvFastChannel,
      @NonNull CustomTextView tvLoading, @NonNull CustomTextView tvRewardInters,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvToolTips,
      @NonNull CustomTextView tvWatchAd) {
    // Plain assignments with no checks. The @NonNull annotations record the contract that bind
    // enforces, but they check nothing at runtime.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBoost = btnBoost;
    this.btnCancel = btnCancel;
    this.btnChangeOrigin = btnChangeOrigin;
    this.btnCompare = btnCompare;
    this.btnRedraw = btnRedraw;
    this.btnRegenerate = btnRegenerate;
    this.btnReward = btnReward;
    this.btnRewardCancel = btnRewardCancel;
    this.btnSave = btnSave;
    this.btnStep1 = btnStep1;
    this.btnStep2 = btnStep2;
    this.btnStep3 = btnStep3;
    this.btnStep4 = btnStep4;
    this.btnSubs = btnSubs;
    this.creditAnim = creditAnim;
    this.creditView = creditView;
    this.ivChangeOrigin = ivChangeOrigin;
    this.ivCompareImg = ivCompareImg;
    this.ivPreviewImg = ivPreviewImg;
    this.ivPreviewLottie = ivPreviewLottie;
    this.ivRedraw = ivRedraw;
    this.ivResultImg = ivResultImg;
    this.ltRedraw = ltRedraw;
    this.lyBlur = lyBlur;
    this.lyBottomLoading = lyBottomLoading;
    this.lyBottomMask = lyBottomMask;
    this.lyButton = lyButton;
    this.lyContainer = lyContainer;
    this.lyLoading = lyLoading;
    this.lyMain = lyMain;
    this.lyPreview = lyPreview;
    this.lyResult = lyResult;
    this.lyStepTest = lyStepTest;
    this.lyStyleList = lyStyleList;
    this.lyTitle = lyTitle;
    this.lyUnlock = lyUnlock;
    this.lyUnlockButton = lyUnlockButton;
    this.pbLoading = pbLoading;
    this.recyclerView = recyclerView;
    this.rootView_ = rootView_;
    this.tabLayout = tabLayout;
    this.tvFastChannel = tvFastChannel;
    this.tvLoading = tvLoading;
    this.tvRewardInters = tvRewardInters;
    this.tvTitle = tvTitle;
    this.tvToolTips = tvToolTips;
    this.tvWatchAd = tvWatchAd;
  }

  /**
   * Returns the root stored at construction, typed as FrameLayout because bind casts the root to
   * FrameLayout before it builds the object.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached; the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityArtiStyleGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced directly. When
   * it is false, parent may be null and serves only to supply layout params.
   */
  @NonNull
  public static ActivityArtiStyleGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false so that inflate returns the layout's own root view
    // rather than parent. A parent that is given still provides the LayoutParams the root is
    // created with.
    View root = inflater.inflate(com.ai.art.face.R.layout.activity_arti_style_generate, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation gives the same hierarchy as inflating with attach set to
      // true, while root keeps pointing at the layout root that bind needs.
      parent.addView(root);
    }
    // Any exception from bind propagates out of inflate, and a root already added to parent in the
    // previous step stays attached.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected ids, such as a root inflated elsewhere. The
   * root itself must be a FrameLayout, or the cast partway through throws ClassCastException.
   */
  @NonNull
  public static ActivityArtiStyleGenerateBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block turns each failed lookup into a jump past the constructor call. Because id
    // is reassigned before each lookup, after a break it holds exactly the id that was not found.
    // For example, if btn_back and btn_boost resolve but btn_cancel does not, the break leaves id
    // equal to R.id.btn_cancel and the error names it.
    missingId: {
      id = com.ai.art.face.R.id.btn_back;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id. Its result is cast to the declared local type, so a view with the right id but an
      // incompatible class throws ClassCastException here instead of taking the missing-id path.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_boost;
      LinearLayout btnBoost = ViewBindings.findChildViewById(rootView, id);
      if (btnBoost == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_change_origin;
      RelativeLayout btnChangeOrigin = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeOrigin == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_compare;
      ImageView btnCompare = ViewBindings.findChildViewById(rootView, id);
      if (btnCompare == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_redraw;
      FrameLayout btnRedraw = ViewBindings.findChildViewById(rootView, id);
      if (btnRedraw == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_regenerate;
      LinearLayout btnRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerate == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_reward;
      CustomTextView btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_reward_cancel;
      CustomTextView btnRewardCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardCancel == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_save;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_step1;
      CustomTextView btnStep1 = ViewBindings.findChildViewById(rootView, id);
      if (btnStep1 == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_step2;
      CustomTextView btnStep2 = ViewBindings.findChildViewById(rootView, id);
      if (btnStep2 == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_step3;
      CustomTextView btnStep3 = ViewBindings.findChildViewById(rootView, id);
      if (btnStep3 == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_step4;
      CustomTextView btnStep4 = ViewBindings.findChildViewById(rootView, id);
      if (btnStep4 == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.btn_subs;
      LinearLayout btnSubs = ViewBindings.findChildViewById(rootView, id);
      if (btnSubs == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.credit_anim;
      CustomTextView creditAnim = ViewBindings.findChildViewById(rootView, id);
      if (creditAnim == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.credit_view;
      CreditView creditView = ViewBindings.findChildViewById(rootView, id);
      if (creditView == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.iv_change_origin;
      ShapeableImageView ivChangeOrigin = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeOrigin == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.iv_compare_img;
      ImageView ivCompareImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCompareImg == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.iv_preview_img;
      ImageView ivPreviewImg = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewImg == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.iv_preview_lottie;
      LottieAnimationView ivPreviewLottie = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewLottie == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.iv_redraw;
      ImageView ivRedraw = ViewBindings.findChildViewById(rootView, id);
      if (ivRedraw == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.iv_result_img;
      ImageView ivResultImg = ViewBindings.findChildViewById(rootView, id);
      if (ivResultImg == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.lt_redraw;
      LottieAnimationView ltRedraw = ViewBindings.findChildViewById(rootView, id);
      if (ltRedraw == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_blur;
      FrameLayout lyBlur = ViewBindings.findChildViewById(rootView, id);
      if (lyBlur == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_bottom_loading;
      ConstraintLayout lyBottomLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomLoading == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_bottom_mask;
      View lyBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomMask == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_button;
      FrameLayout lyButton = ViewBindings.findChildViewById(rootView, id);
      if (lyButton == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_container;
      ConstraintLayout lyContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyContainer == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_loading;
      ConstraintLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_main;
      ConstraintLayout lyMain = ViewBindings.findChildViewById(rootView, id);
      if (lyMain == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_preview;
      FrameLayout lyPreview = ViewBindings.findChildViewById(rootView, id);
      if (lyPreview == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_result;
      FrameLayout lyResult = ViewBindings.findChildViewById(rootView, id);
      if (lyResult == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_step_test;
      LinearLayout lyStepTest = ViewBindings.findChildViewById(rootView, id);
      if (lyStepTest == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_style_list;
      LinearLayout lyStyleList = ViewBindings.findChildViewById(rootView, id);
      if (lyStyleList == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_title;
      LinearLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_unlock;
      ConstraintLayout lyUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lyUnlock == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.ly_unlock_button;
      LinearLayout lyUnlockButton = ViewBindings.findChildViewById(rootView, id);
      if (lyUnlockButton == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.pb_loading;
      SeekBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast here, between the recyclerView and tabLayout lookups. A root of the wrong
      // class is therefore found only after all earlier ids resolve, and a missing earlier id is
      // reported first.
      FrameLayout rootView_ = (FrameLayout) rootView;

      // Lookups resume against the original root reference, since rootView_ is the same object
      // typed as FrameLayout.
      id = com.ai.art.face.R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.tv_fast_channel;
      CustomTextView tvFastChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvFastChannel == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.tv_loading;
      CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.tv_reward_inters;
      CustomTextView tvRewardInters = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardInters == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.ai.art.face.R.id.tv_tool_tips;
      CustomTextView tvToolTips = ViewBindings.findChildViewById(rootView, id);
      if (tvToolTips == null) {
        break missingId;
      }

      // This is the last lookup. A new view id needs a field, a constructor parameter and
      // assignment, a lookup block before the constructor call, and a matching argument in that
      // call.
      id = com.ai.art.face.R.id.tv_watch_ad;
      CustomTextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. It passes rootView_ twice: once as the private root
      // that getRoot returns and once as the public field of the same name.
      return new ActivityArtiStyleGenerateBinding(rootView_, btnBack, btnBoost,
          btnCancel, btnChangeOrigin, btnCompare, btnRedraw, btnRegenerate, btnReward,
          btnRewardCancel, btnSave, btnStep1, btnStep2, btnStep3, btnStep4, btnSubs, creditAnim,
          creditView, ivChangeOrigin, ivCompareImg, ivPreviewImg, ivPreviewLottie, ivRedraw,
          ivResultImg, ltRedraw, lyBlur, lyBottomLoading, lyBottomMask, lyButton, lyContainer,
          lyLoading, lyMain, lyPreview, lyResult, lyStepTest, lyStyleList, lyTitle, lyUnlock,
          lyUnlockButton, pbLoading, recyclerView, rootView_, tabLayout, tvFastChannel, tvLoading,
          tvRewardInters, tvTitle, tvToolTips, tvWatchAd);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the missing view. It throws Resources.NotFoundException instead if the id itself
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix with the resource name appended. A NullPointerException
    // here signals that a view the binding expects was absent from the inflated layout.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
