/*
 * Gives typed access to the views of the item_featured_item_style layout (an image, a Lottie
 * animation view, a card root and a title) and holds one ArtiStyle as the layout's bindable item.
 * Every static inflate and bind overload ends in a ViewDataBinding call for that one layout, with
 * the shorter forms filling in DataBindingUtil's default component. The concrete subclass finds
 * the views, passes them to the constructor and supplies setItem.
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
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.widget.CustomTextView;
import com.airbnb.lottie.LottieAnimationView;

public abstract class ItemFeaturedItemStyleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LottieAnimationView ivLottie;

  @NonNull
  public final CardView lyRoot;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Holds the last ArtiStyle given to setItem and stays null until one is set; getItem returns
   * this reference as is.
   */
  @Bindable
  protected ArtiStyle mItem;

  /**
   * The subclass passes in views it has already located, and they are stored in final fields, so
   * each field keeps the same view for the life of the binding.
   */
  protected ItemFeaturedItemStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImg, LottieAnimationView ivLottie, CardView lyRoot, CustomTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.ivLottie = ivLottie;
    this.lyRoot = lyRoot;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable ArtiStyle item);

  @Nullable
  public ArtiStyle getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFeaturedItemStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and ends up inflating with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeaturedItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null parent with attachToRoot false lets the inflater build layout parameters from
    // that parent, while adding the view is left to the caller.
    return ViewDataBinding.<ItemFeaturedItemStyleBinding>inflateInternal(inflater, R.layout.item_featured_item_style, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout attributes are not resolved against any container.
    return ViewDataBinding.<ItemFeaturedItemStyleBinding>inflateInternal(inflater, R.layout.item_featured_item_style, null, false, component);
  }

  public static ItemFeaturedItemStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeaturedItemStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_featured_item_style, because the cast expects the binding
    // returned for that layout to be this type.
    return (ItemFeaturedItemStyleBinding)bind(component, view, R.layout.item_featured_item_style);
  }
}
