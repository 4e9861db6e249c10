/*
 * Gives typed access to the item_featured_title_all layout, a FrameLayout root holding one title
 * view, and holds an ArtiStyleFeatured as its bindable item. The inflate and bind overloads all
 * resolve to ViewDataBinding calls for that layout, with the default component filled in where
 * none is given.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.widget.CustomTextView;

public abstract class ItemFeaturedTitleAllBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout lyRoot;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Holds the last ArtiStyleFeatured handed to setItem, or null if none has been set yet.
   */
  @Bindable
  protected ArtiStyleFeatured mItem;

  /**
   * Stores the two views the subclass found. They are final, so they are bound to this instance
   * for good.
   */
  protected ItemFeaturedTitleAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout lyRoot, CustomTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyRoot = lyRoot;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable ArtiStyleFeatured item);

  @Nullable
  public ArtiStyleFeatured getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFeaturedTitleAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and ends up inflating with no parent and without attaching to
    // one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeaturedTitleAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedTitleAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent but attachToRoot false, the inflater builds layout parameters from the parent
    // and leaves attaching the view to the caller.
    return ViewDataBinding.<ItemFeaturedTitleAllBinding>inflateInternal(inflater, R.layout.item_featured_title_all, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedTitleAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout attributes are not resolved against a container.
    return ViewDataBinding.<ItemFeaturedTitleAllBinding>inflateInternal(inflater, R.layout.item_featured_title_all, null, false, component);
  }

  public static ItemFeaturedTitleAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeaturedTitleAllBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of item_featured_title_all, because the cast assumes the binding
    // returned for it is this type.
    return (ItemFeaturedTitleAllBinding)bind(component, view, R.layout.item_featured_title_all);
  }
}
