/*
 * Gives typed access to the five views of the item_featured_video_simple layout and creates or
 * attaches that binding. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * layout id, and bind ends in ViewDataBinding.bind with the same id. The non-deprecated forms pass
 * DataBindingUtil.getDefaultComponent() as the component. The concrete subclass supplies the views
 * through the protected constructor.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

/**
 * Holder for R.layout.item_featured_video_simple: a video area with a placeholder image and a create
 * button. It declares no variables.
 */
public abstract class ItemFeaturedVideoSimpleBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so a binding always points at the
   * views of the one layout it was made for.
   */
  @NonNull
  public final CustomTextView btnCreate;

  @NonNull
  public final FrameLayout lyRoot;

  @NonNull
  public final FrameLayout lyVideo;

  @NonNull
  public final ImageView videoHolder;

  @NonNull
  public final ExoPlayerVideoView videoView;

  /**
   * The view arguments come in field order, not in the order of their binding slots; the subclass
   * maps slots to these parameters.
   */
  protected ItemFeaturedVideoSimpleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView btnCreate, FrameLayout lyRoot, FrameLayout lyVideo,
      ImageView videoHolder, ExoPlayerVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.lyRoot = lyRoot;
    this.lyVideo = lyVideo;
    this.videoHolder = videoHolder;
    this.videoView = videoView;
  }

  @NonNull
  public static ItemFeaturedVideoSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, when attachToRoot is false the root only supplies layout parameters,
    // and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedVideoSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeaturedVideoSimpleBinding>inflateInternal(inflater, R.layout.item_featured_video_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeaturedVideoSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedVideoSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller has to add the binding's root view
    // to a parent itself.
    return ViewDataBinding.<ItemFeaturedVideoSimpleBinding>inflateInternal(inflater, R.layout.item_featured_video_simple, null, false, component);
  }

  public static ItemFeaturedVideoSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeaturedVideoSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout, identified by
    // the layout id.
    return (ItemFeaturedVideoSimpleBinding)bind(component, view, R.layout.item_featured_video_simple);
  }
}
