/*
 * Gives typed access to the item_featured_video_banner layout: a FrameLayout root, a video
 * FrameLayout containing an ExoPlayerVideoView and a videoHolder image, a title, an intro and a
 * btnCreate text view. It also holds an ArtiStyleFeatured as the bindable item. All static
 * factories go to ViewDataBinding with this layout, and the overloads without a component pass
 * DataBindingUtil's default. A concrete subclass locates the seven views and implements setItem.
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
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

public abstract class ItemFeaturedVideoBannerBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView btnCreate;

  @NonNull
  public final FrameLayout lyRoot;

  /**
   * Container of the video area, kept apart from lyRoot so callers can reach it separately.
   */
  @NonNull
  public final FrameLayout lyVideo;

  @NonNull
  public final CustomTextView tvIntro;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * An image view next to videoView in the video area. Nothing in this class shows or hides it.
   */
  @NonNull
  public final ImageView videoHolder;

  /**
   * The player view is only exposed here. Starting, stopping and releasing playback is up to the
   * caller.
   */
  @NonNull
  public final ExoPlayerVideoView videoView;

  /**
   * Holds the last ArtiStyleFeatured passed to setItem, and stays null until then.
   */
  @Bindable
  protected ArtiStyleFeatured mItem;

  /**
   * The subclass supplies the seven views already cast to their types, and each is stored in a
   * final field.
   */
  protected ItemFeaturedVideoBannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView btnCreate, FrameLayout lyRoot, FrameLayout lyVideo,
      CustomTextView tvIntro, CustomTextView tvTitle, ImageView videoHolder,
      ExoPlayerVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.lyRoot = lyRoot;
    this.lyVideo = lyVideo;
    this.tvIntro = tvIntro;
    this.tvTitle = tvTitle;
    this.videoHolder = videoHolder;
    this.videoView = videoView;
  }

  public abstract void setItem(@Nullable ArtiStyleFeatured item);

  @Nullable
  public ArtiStyleFeatured getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFeaturedVideoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeaturedVideoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedVideoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A parent with attachToRoot false gives the inflater a source for layout parameters, while
    // adding the view is left to the caller.
    return ViewDataBinding.<ItemFeaturedVideoBannerBinding>inflateInternal(inflater, R.layout.item_featured_video_banner, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFeaturedVideoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout attributes are not resolved against any container.
    return ViewDataBinding.<ItemFeaturedVideoBannerBinding>inflateInternal(inflater, R.layout.item_featured_video_banner, null, false, component);
  }

  public static ItemFeaturedVideoBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeaturedVideoBannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of item_featured_video_banner for the cast to hold.
    return (ItemFeaturedVideoBannerBinding)bind(component, view, R.layout.item_featured_video_banner);
  }
}
