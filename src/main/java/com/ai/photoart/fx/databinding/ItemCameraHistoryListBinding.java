/*
 * Declares typed handles for the item_camera_history_list layout. These are a shapeable image, a
 * demo text view, and a default block made of a constraint layout with an icon and a description
 * text. Static bind and inflate entry points pass R.layout.item_camera_history_list to
 * ViewDataBinding, which builds the concrete subclass. The class has no bindable variable, so
 * callers set view content directly through the public fields.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemCameraHistoryListBinding extends ViewDataBinding {
  /**
   * The constraint layout for the default block; its icon and description are exposed separately
   * below.
   */
  @NonNull
  public final ConstraintLayout cyDefault;

  @NonNull
  public final ImageView cyDefaultIcon;

  @NonNull
  public final ShapeableImageView sivImage;

  @NonNull
  public final CustomTextView tvDefaultDesc;

  /**
   * Uses the app's CustomTextView type, so the matching view in the layout must be that class for
   * the subclass cast to succeed.
   */
  @NonNull
  public final CustomTextView tvDemo;

  /**
   * Only subclasses call this, with views already cast; the root is not one of the parameters, so
   * this class keeps no field for it.
   */
  protected ItemCameraHistoryListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cyDefault, ImageView cyDefaultIcon,
      ShapeableImageView sivImage, CustomTextView tvDefaultDesc, CustomTextView tvDemo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cyDefault = cyDefault;
    this.cyDefaultIcon = cyDefaultIcon;
    this.sivImage = sivImage;
    this.tvDefaultDesc = tvDefaultDesc;
    this.tvDemo = tvDemo;
  }

  public static ItemCameraHistoryListBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCameraHistoryListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_camera_history_list, because the layout id
    // chooses the binding class.
    return (ItemCameraHistoryListBinding)bind(component, view, R.layout.item_camera_history_list);
  }

  @NonNull
  public static ItemCameraHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCameraHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default component and otherwise behaves like the four-argument overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCameraHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent provides layout params only and the root is returned
    // unattached.
    return (ItemCameraHistoryListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_camera_history_list, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemCameraHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's XML layout params are not resolved against any container.
    return (ItemCameraHistoryListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_camera_history_list, null, false, component);
  }
}
