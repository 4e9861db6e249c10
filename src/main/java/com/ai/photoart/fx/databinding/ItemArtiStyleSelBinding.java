/*
 * Declares typed handles for the item_arti_style_sel layout and holds its bindable style item. The
 * layout has a frame root, a shapeable image, a stroke image, a loading frame with an animated
 * shape view, and done, flag and pro images. Static bind and inflate methods feed
 * R.layout.item_arti_style_sel into ViewDataBinding, which creates the concrete subclass. That
 * subclass assigns every final field once through the protected constructor. Reading the item goes
 * through getItem; setting it is left abstract.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.widget.AnimatedShapeImageView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemArtiStyleSelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ShapeableImageView ivImg;

  /**
   * Declared with the app's own AnimatedShapeImageView type, so the view in the layout must be
   * that class or the subclass's cast fails.
   */
  @NonNull
  public final AnimatedShapeImageView ivLoading;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final ShapeableImageView ivStroke;

  /**
   * A separate frame from the root, so it can be shown or hidden apart from the rest of the item.
   */
  @NonNull
  public final FrameLayout lyLoading;

  @NonNull
  public final FrameLayout lyRoot;

  @Bindable
  protected BaseStyle mItem;

  /**
   * The eight views arrive already cast by the subclass, in the order declared here; the fields
   * are final, so they cannot be reassigned after construction.
   */
  protected ItemArtiStyleSelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDone, ImageView ivFlag, ShapeableImageView ivImg, AnimatedShapeImageView ivLoading,
      ImageView ivPro, ShapeableImageView ivStroke, FrameLayout lyLoading, FrameLayout lyRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDone = ivDone;
    this.ivFlag = ivFlag;
    this.ivImg = ivImg;
    this.ivLoading = ivLoading;
    this.ivPro = ivPro;
    this.ivStroke = ivStroke;
    this.lyLoading = lyLoading;
    this.lyRoot = lyRoot;
  }

  public static ItemArtiStyleSelBinding bind(@NonNull View view) {
    // Delegates with the default component from DataBindingUtil, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemArtiStyleSelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view whose layout is item_arti_style_sel, since the layout id
    // selects the binding class.
    return (ItemArtiStyleSelBinding)bind(component, view, R.layout.item_arti_style_sel);
  }

  @NonNull
  public static ItemArtiStyleSelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemArtiStyleSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemArtiStyleSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, the parent only supplies layout params and the root is
    // returned detached.
    return (ItemArtiStyleSelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_arti_style_sel, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemArtiStyleSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent means the root's XML layout params are not resolved against a
    // container.
    return (ItemArtiStyleSelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_arti_style_sel, null, false, component);
  }

  @Nullable
  public BaseStyle getItem() {
    // Returns whatever was last passed to setItem, or null if nothing was set.
    return mItem;
  }

  public abstract void setItem(@Nullable BaseStyle item);
}
