/*
 * Declares the data-binding contract for the album permission fragment layout: four view fields
 * plus static inflate and bind entry points. The non-deprecated overloads fill in
 * DataBindingUtil's default component and forward to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_album_permission,
 * which produce the concrete subclass that fills these fields. The class is abstract, so instances
 * come only from those library calls.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;

public abstract class FragmentAlbumPermissionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout albumPermissionLayout;

  @NonNull
  public final CustomTextView btnAllow;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * Protected; the concrete subclass supplies the four views it found in the layout and the count
   * of observable fields it tracks.
   */
  protected FragmentAlbumPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout albumPermissionLayout, CustomTextView btnAllow, ImageView titleBack,
      FrameLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumPermissionLayout = albumPermissionLayout;
    this.btnAllow = btnAllow;
    this.titleBack = titleBack;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentAlbumPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, equivalent to passing a null root and false with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAlbumPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlbumPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding type chosen for this layout, cast through the type argument.
    return ViewDataBinding.<FragmentAlbumPermissionBinding>inflateInternal(inflater, R.layout.fragment_album_permission, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAlbumPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumPermissionBinding>inflateInternal(inflater, R.layout.fragment_album_permission, null, false, component);
  }

  public static FragmentAlbumPermissionBinding bind(@NonNull View view) {
    // Uses the default component; view must be the root of an inflated fragment_album_permission
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlbumPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails with ClassCastException if the library maps this layout to some other binding
    // class.
    return (FragmentAlbumPermissionBinding)ViewDataBinding.bind(component, view, R.layout.fragment_album_permission);
  }
}
