/*
 * Declares typed handles for the item_arti_style layout: a card root with three image views and a
 * Lottie animation view, plus a bindable style item. It also offers static bind and inflate entry
 * points. Every entry point ends in ViewDataBinding's bind or inflateInternal with
 * R.layout.item_arti_style. The library then builds the concrete subclass, which fills the final
 * fields through the protected constructor. The item is held here, but its setter is left to the
 * subclass.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.BaseStyle;
import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemArtiStyleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LottieAnimationView ivLottie;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final CardView lyRoot;

  @Bindable
  protected BaseStyle mItem;

  /**
   * Only subclasses call this, after the view lookup; each view argument must already be of the
   * declared type. _localFieldCount is the number of observable fields the subclass watches.
   */
  protected ItemArtiStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFlag, ImageView ivImg, LottieAnimationView ivLottie, ImageView ivPro,
      CardView lyRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFlag = ivFlag;
    this.ivImg = ivImg;
    this.ivLottie = ivLottie;
    this.ivPro = ivPro;
    this.lyRoot = lyRoot;
  }

  public static ItemArtiStyleBinding bind(@NonNull View view) {
    // Uses the default component stored in DataBindingUtil, which may be null if none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemArtiStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_arti_style; the layout id is what picks
    // the matching binding class.
    return (ItemArtiStyleBinding)bind(component, view, R.layout.item_arti_style);
  }

  @NonNull
  public static ItemArtiStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemArtiStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemArtiStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent only supplies layout params and the returned root is
    // not attached.
    return (ItemArtiStyleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_arti_style, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemArtiStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not resolved against any container.
    return (ItemArtiStyleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_arti_style, null, false, component);
  }

  @Nullable
  public BaseStyle getItem() {
    return mItem;
  }

  /**
   * Whether setting a new item triggers a rebind is decided by the implementation.
   */
  public abstract void setItem(@Nullable BaseStyle item);
}
