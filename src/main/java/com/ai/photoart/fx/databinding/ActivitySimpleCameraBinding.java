/*
 * Gives callers typed references to the views of the simple camera layout: the camera preview, the
 * capture, album, back and camera-switch controls, the permission, loading and face-shape
 * overlays, and the banner ad area. Both inflate overloads inflate R.layout.activity_simple_camera
 * and pass the resulting view to bind. bind looks up each required child by id in a fixed order
 * and calls the constructor only when every lookup succeeds. A missing child stops binding with a
 * NullPointerException that names that child's resource, so a built instance never holds a null
 * field. The fields are final and only reference views inside the inflated hierarchy.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.vellaria.ad.manager.AdBannerView;

public final class ActivitySimpleCameraBinding implements ViewBinding {
  /**
   * Top of the inflated layout and the value getRoot returns; rootLayout below holds the same
   * RelativeLayout object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AdBannerView bannerView;

  @NonNull
  public final ImageView btnAlbum;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCamSwitch;

  @NonNull
  public final FrameLayout btnCapture;

  @NonNull
  public final CustomTextView btnEnable;

  @NonNull
  public final View fillSpace;

  @NonNull
  public final ImageView ivCamTip;

  @NonNull
  public final ImageView ivFaceShape;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final ConstraintLayout lyCameraContainer;

  @NonNull
  public final FrameLayout lyLoading;

  @NonNull
  public final FrameLayout lyPermission;

  /**
   * CameraX view that can display the frames of a Preview use case; it is the largest required
   * lookup here and the last one before the root cast.
   */
  @NonNull
  public final PreviewView previewView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this and rootView are one
   * object and changes to either affect both.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final CustomTextView tvLoading;

  /**
   * Private, so instances come only from bind, which passes each argument only after finding it
   * non-null inside rootView.
   */
  private ActivitySimpleCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AdBannerView bannerView,
      @NonNull ImageView btnAlbum, @NonNull ImageView btnBack, @NonNull ImageView btnCamSwitch,
      @NonNull FrameLayout btnCapture, @NonNull CustomTextView btnEnable, @NonNull View fillSpace,
      @NonNull ImageView ivCamTip, @NonNull ImageView ivFaceShape,
      @NonNull RelativeLayout layoutBottom, @NonNull ConstraintLayout lyCameraContainer,
      @NonNull FrameLayout lyLoading, @NonNull FrameLayout lyPermission,
      @NonNull PreviewView previewView, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout titleLayout, @NonNull CustomTextView tvLoading) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bannerView = bannerView;
    this.btnAlbum = btnAlbum;
    this.btnBack = btnBack;
    this.btnCamSwitch = btnCamSwitch;
    this.btnCapture = btnCapture;
    this.btnEnable = btnEnable;
    this.fillSpace = fillSpace;
    this.ivCamTip = ivCamTip;
    this.ivFaceShape = ivFaceShape;
    this.layoutBottom = layoutBottom;
    this.lyCameraContainer = lyCameraContainer;
    this.lyLoading = lyLoading;
    this.lyPermission = lyPermission;
    this.previewView = previewView;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.tvLoading = tvLoading;
  }

  /**
   * Returns the same RelativeLayout that bind received, whether or not it was attached to a
   * parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivitySimpleCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while leaving attachment to the next step; with attachToParent true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(R.layout.activity_simple_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Lookups run in field order and the first null breaks out with id still set to that view's
    // id. For example, if btn_back is absent, ad_container, banner_view and btn_album are found,
    // id becomes R.id.btn_back, and the throw below names btn_back while the later lookups never
    // run.
    missingId: {
      id = R.id.ad_container;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id; the typed assignment means a view of a different class under this id fails with
      // ClassCastException instead of breaking out.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.banner_view;
      AdBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btn_album;
      ImageView btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cam_switch;
      ImageView btnCamSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnCamSwitch == null) {
        break missingId;
      }

      id = R.id.btn_capture;
      FrameLayout btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_enable;
      CustomTextView btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.fill_space;
      View fillSpace = ViewBindings.findChildViewById(rootView, id);
      if (fillSpace == null) {
        break missingId;
      }

      id = R.id.iv_cam_tip;
      ImageView ivCamTip = ViewBindings.findChildViewById(rootView, id);
      if (ivCamTip == null) {
        break missingId;
      }

      id = R.id.iv_face_shape;
      ImageView ivFaceShape = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceShape == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.ly_camera_container;
      ConstraintLayout lyCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyCameraContainer == null) {
        break missingId;
      }

      id = R.id.ly_loading;
      FrameLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      id = R.id.ly_permission;
      FrameLayout lyPermission = ViewBindings.findChildViewById(rootView, id);
      if (lyPermission == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // This cast runs only after the first fourteen lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView
      // parameter and passed as rootLayout too.
      return new ActivitySimpleCameraBinding((RelativeLayout) rootView, adContainer, bannerView,
          btnAlbum, btnBack, btnCamSwitch, btnCapture, btnEnable, fillSpace, ivCamTip, ivFaceShape,
          layoutBottom, lyCameraContainer, lyLoading, lyPermission, previewView, rootLayout,
          titleLayout, tvLoading);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the error says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix followed by that resource name.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
