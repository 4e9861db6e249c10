/*
 * Binds the tool preview dialog, whose root is a vertical-or-horizontal LinearLayout holding a
 * start control, a card with original and preview images, two icons, cost, description and title
 * texts, and a video player view. Callers reach it through inflate, which inflates the layout and
 * then calls bind, or through bind directly on an existing view. bind checks ten child ids in
 * declaration order and returns a fully populated binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;
import com.google.android.material.imageview.ShapeableImageView;

public final class DialogToolPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The start control is a LinearLayout rather than a Button, so click handling must be set on
   * this container.
   */
  @NonNull
  public final LinearLayout btnStart;

  @NonNull
  public final CardView cvPreview;

  @NonNull
  public final ShapeableImageView ivOriginImg;

  @NonNull
  public final ShapeableImageView ivPreviewImg;

  @NonNull
  public final ImageView ivRemoveBgIcon;

  @NonNull
  public final ImageView ivUpscaleIcon;

  @NonNull
  public final CustomTextView tvCost;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final ExoPlayerVideoView videoPreview;

  /**
   * Private; bind is the only caller and passes the views in this exact order, which matters
   * because several parameters share the ShapeableImageView, ImageView and CustomTextView types.
   */
  private DialogToolPreviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnStart,
      @NonNull CardView cvPreview, @NonNull ShapeableImageView ivOriginImg,
      @NonNull ShapeableImageView ivPreviewImg, @NonNull ImageView ivRemoveBgIcon,
      @NonNull ImageView ivUpscaleIcon, @NonNull CustomTextView tvCost,
      @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvTitle,
      @NonNull ExoPlayerVideoView videoPreview) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.cvPreview = cvPreview;
    this.ivOriginImg = ivOriginImg;
    this.ivPreviewImg = ivPreviewImg;
    this.ivRemoveBgIcon = ivRemoveBgIcon;
    this.ivUpscaleIcon = ivUpscaleIcon;
    this.tvCost = tvCost;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps attachment separate from inflation; a true
    // attachToParent with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_tool_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToolPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // If, say, iv_preview_img is missing, the first three lookups succeed, id is set to
      // R.id.iv_preview_img, the block is left, and the seven remaining ids are never checked.
      id = R.id.btn_start;
      LinearLayout btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cv_preview;
      CardView cvPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview == null) {
        break missingId;
      }

      id = R.id.iv_origin_img;
      ShapeableImageView ivOriginImg = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginImg == null) {
        break missingId;
      }

      id = R.id.iv_preview_img;
      ShapeableImageView ivPreviewImg = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewImg == null) {
        break missingId;
      }

      id = R.id.iv_remove_bg_icon;
      ImageView ivRemoveBgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveBgIcon == null) {
        break missingId;
      }

      id = R.id.iv_upscale_icon;
      ImageView ivUpscaleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpscaleIcon == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      CustomTextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The video view is the last lookup, so it is reported as missing only when all nine earlier
      // views exist.
      id = R.id.video_preview;
      ExoPlayerVideoView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, or the cast throws ClassCastException.
      return new DialogToolPreviewBinding((LinearLayout) rootView, btnStart, cvPreview, ivOriginImg,
          ivPreviewImg, ivRemoveBgIcon, ivUpscaleIcon, tvCost, tvDesc, tvTitle, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Message is the decoder's output followed by the missing view's resource name.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
