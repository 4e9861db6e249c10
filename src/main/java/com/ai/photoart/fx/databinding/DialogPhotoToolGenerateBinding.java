/*
 * Holds typed references to the views of the dialog_photo_tool_generate layout, whose root is a
 * FrameLayout: a title bar, a preview image, a style list, a loading area with a SeekBar and text,
 * and an unlock area with reward, subscription and boost buttons. Both inflate overloads finish in
 * bind, which looks up twenty-one children by id in a fixed order and aborts with a
 * NullPointerException naming the first one missing. The root is stored twice, as the private
 * field behind getRoot and as the public rootView field, and both hold the same object.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

/**
 * Every public field is final and non-null after construction, so callers can use them without
 * checks for as long as the instance lives.
 */
public final class DialogPhotoToolGenerateBinding implements ViewBinding {
  /**
   * Behind getRoot; it is the very same FrameLayout as the public rootView field, so changes made
   * through either reach the same view.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout btnBoost;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final CustomTextView btnReward;

  @NonNull
  public final CustomTextView btnRewardCancel;

  @NonNull
  public final LinearLayout btnSubs;

  @NonNull
  public final ImageView ivPreviewImg;

  @NonNull
  public final ConstraintLayout lyBottomLoading;

  /**
   * Declared as a plain View, so bind accepts any view type under ly_button, and callers get only
   * the View API without casting.
   */
  @NonNull
  public final View lyButton;

  @NonNull
  public final ConstraintLayout lyContainer;

  @NonNull
  public final ConstraintLayout lyLoading;

  @NonNull
  public final FrameLayout lyPreview;

  /**
   * Like lyButton, typed as View: whatever view the layout places under ly_style_list is accepted.
   */
  @NonNull
  public final View lyStyleList;

  @NonNull
  public final FrameLayout lyTitle;

  @NonNull
  public final ConstraintLayout lyUnlock;

  @NonNull
  public final LinearLayout lyUnlockButton;

  /**
   * The loading indicator is typed SeekBar, so the layout must use a SeekBar or subclass under
   * pb_loading; any other widget there makes the lookup return the wrong type.
   */
  @NonNull
  public final SeekBar pbLoading;

  /**
   * Not found by id: bind fills it with the cast root, so it can never be the missing view
   * reported in the exception.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView tvFastChannel;

  @NonNull
  public final CustomTextView tvLoading;

  @NonNull
  public final CustomTextView tvRewardInters;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvWatchAd;

  /**
   * Private, called only from bind. The first parameter and the eighteenth, rootView, both receive
   * the root, so the argument order in bind must match this list exactly.
   */
  private DialogPhotoToolGenerateBinding(@NonNull FrameLayout rootLayout,
      @NonNull LinearLayout btnBoost, @NonNull ImageView btnCancel,
      @NonNull CustomTextView btnReward, @NonNull CustomTextView btnRewardCancel,
      @NonNull LinearLayout btnSubs, @NonNull ImageView ivPreviewImg,
      @NonNull ConstraintLayout lyBottomLoading, @NonNull View lyButton,
      @NonNull ConstraintLayout lyContainer, @NonNull ConstraintLayout lyLoading,
      @NonNull FrameLayout lyPreview, @NonNull View lyStyleList, @NonNull FrameLayout lyTitle,
      @NonNull ConstraintLayout lyUnlock, @NonNull LinearLayout lyUnlockButton,
      @NonNull SeekBar pbLoading, @NonNull FrameLayout rootView,
      @NonNull CustomTextView tvFastChannel, @NonNull CustomTextView tvLoading,
      @NonNull CustomTextView tvRewardInters, @NonNull CustomTextView tvTitle,
      @NonNull CustomTextView tvWatchAd) {
    this.rootLayout = rootLayout;
    this.btnBoost = btnBoost;
    this.btnCancel = btnCancel;
    this.btnReward = btnReward;
    this.btnRewardCancel = btnRewardCancel;
    this.btnSubs = btnSubs;
    this.ivPreviewImg = ivPreviewImg;
    this.lyBottomLoading = lyBottomLoading;
    this.lyButton = lyButton;
    this.lyContainer = lyContainer;
    this.lyLoading = lyLoading;
    this.lyPreview = lyPreview;
    this.lyStyleList = lyStyleList;
    this.lyTitle = lyTitle;
    this.lyUnlock = lyUnlock;
    this.lyUnlockButton = lyUnlockButton;
    this.pbLoading = pbLoading;
    this.rootView = rootView;
    this.tvFastChannel = tvFastChannel;
    this.tvLoading = tvLoading;
    this.tvRewardInters = tvRewardInters;
    this.tvTitle = tvTitle;
    this.tvWatchAd = tvWatchAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogPhotoToolGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoToolGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root afterwards, so bind always receives the
    // layout's own root. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_photo_tool_generate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoToolGenerateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_boost;
      LinearLayout btnBoost = ViewBindings.findChildViewById(rootView, id);
      if (btnBoost == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_reward;
      CustomTextView btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.btn_reward_cancel;
      CustomTextView btnRewardCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardCancel == null) {
        break missingId;
      }

      id = R.id.btn_subs;
      LinearLayout btnSubs = ViewBindings.findChildViewById(rootView, id);
      if (btnSubs == null) {
        break missingId;
      }

      id = R.id.iv_preview_img;
      ImageView ivPreviewImg = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewImg == null) {
        break missingId;
      }

      id = R.id.ly_bottom_loading;
      ConstraintLayout lyBottomLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomLoading == null) {
        break missingId;
      }

      id = R.id.ly_button;
      View lyButton = ViewBindings.findChildViewById(rootView, id);
      if (lyButton == null) {
        break missingId;
      }

      id = R.id.ly_container;
      ConstraintLayout lyContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyContainer == null) {
        break missingId;
      }

      id = R.id.ly_loading;
      ConstraintLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      id = R.id.ly_preview;
      FrameLayout lyPreview = ViewBindings.findChildViewById(rootView, id);
      if (lyPreview == null) {
        break missingId;
      }

      id = R.id.ly_style_list;
      View lyStyleList = ViewBindings.findChildViewById(rootView, id);
      if (lyStyleList == null) {
        break missingId;
      }

      id = R.id.ly_title;
      FrameLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = R.id.ly_unlock;
      ConstraintLayout lyUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lyUnlock == null) {
        break missingId;
      }

      id = R.id.ly_unlock_button;
      LinearLayout lyUnlockButton = ViewBindings.findChildViewById(rootView, id);
      if (lyUnlockButton == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      SeekBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a FrameLayout throws a
      // ClassCastException here. For example, if the root is a LinearLayout and tv_title is also
      // missing, the cast fails first and tv_title is never reported; a view missing before
      // pb_loading still yields the NullPointerException.
      FrameLayout rootViewLayout = (FrameLayout) rootView;

      id = R.id.tv_fast_channel;
      CustomTextView tvFastChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvFastChannel == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_reward_inters;
      CustomTextView tvRewardInters = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardInters == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_watch_ad;
      CustomTextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      // The root goes in twice, once cast for rootLayout and once as rootViewLayout for the public
      // rootView field; both casts act on the same object.
      return new DialogPhotoToolGenerateBinding((FrameLayout) rootView, btnBoost, btnCancel,
          btnReward, btnRewardCancel, btnSubs, ivPreviewImg, lyBottomLoading, lyButton, lyContainer,
          lyLoading, lyPreview, lyStyleList, lyTitle, lyUnlock, lyUnlockButton, pbLoading,
          rootViewLayout, tvFastChannel, tvLoading, tvRewardInters, tvTitle, tvWatchAd);
    }
    // The numeric id left by the failed lookup becomes its package:type/entry name, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is always assigned before getResourceName runs.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
