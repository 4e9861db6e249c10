/*
 * Gives typed access to the item_featured_list_style layout (a LinearLayout root, a title, a
 * btnSeeAll text view and a RecyclerView) and holds an ArtiStyleFeatured as the bindable item.
 * Each static factory reaches ViewDataBinding for this one layout, and the overloads without a
 * component pass DataBindingUtil's default. A concrete subclass supplies the located views and
 * setItem, and getItem only returns what that subclass stored.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.widget.CustomTextView;

public abstract class ItemFeaturedListStyleBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView btnSeeAll;

  @NonNull
  public final LinearLayout lyRoot;

  /**
   * Only the reference to the list view is exposed here. This class sets no adapter or layout
   * manager on it, so the caller must do that.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Holds the last ArtiStyleFeatured passed to setItem, and is null until the first call.
   */
  @Bindable
  protected ArtiStyleFeatured mItem;

  /**
   * The subclass provides views it has already found, and they are stored in final fields, so the
   * fields never point at other views later.
   */
  protected ItemFeaturedListStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView btnSeeAll, LinearLayout lyRoot, RecyclerView recyclerView,
      CustomTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSeeAll = btnSeeAll;
    this.lyRoot = lyRoot;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable ArtiStyleFeatured item);

  @Nullable
  public ArtiStyleFeatured getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFeaturedListStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeaturedListStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedListStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Giving a parent while attachToRoot is false makes the inflater generate layout parameters
    // from it but leaves adding the view to the caller.
    return ViewDataBinding.<ItemFeaturedListStyleBinding>inflateInternal(inflater, R.layout.item_featured_list_style, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedListStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's layout attributes unresolved against any container.
    return ViewDataBinding.<ItemFeaturedListStyleBinding>inflateInternal(inflater, R.layout.item_featured_list_style, null, false, component);
  }

  public static ItemFeaturedListStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeaturedListStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_featured_list_style, or the cast of the returned binding
    // can fail.
    return (ItemFeaturedListStyleBinding)bind(component, view, R.layout.item_featured_list_style);
  }
}
