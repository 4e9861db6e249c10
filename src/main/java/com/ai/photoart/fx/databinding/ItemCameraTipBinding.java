/*
 * Declares typed handles for the item_camera_tip layout: a frame root and a custom text view for
 * the album tips. It offers static bind and inflate entry points that pass
 * R.layout.item_camera_tip to ViewDataBinding, which builds the concrete subclass. The class has
 * no bindable variables.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;

public abstract class ItemCameraTipBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView albumTips;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * The root frame is passed in as a parameter and kept as rootLayout, unlike layouts whose
   * subclass holds the root privately.
   */
  protected ItemCameraTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView albumTips, FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumTips = albumTips;
    this.rootLayout = rootLayout;
  }

  public static ItemCameraTipBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCameraTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_camera_tip, since the layout id picks the
    // binding class.
    return (ItemCameraTipBinding)bind(component, view, R.layout.item_camera_tip);
  }

  @NonNull
  public static ItemCameraTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCameraTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument overload, with the default component supplied.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCameraTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent only supplies layout params and the root is returned
    // unattached.
    return (ItemCameraTipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_camera_tip, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemCameraTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout params are not resolved against a
    // container.
    return (ItemCameraTipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_camera_tip, null, false, component);
  }
}
