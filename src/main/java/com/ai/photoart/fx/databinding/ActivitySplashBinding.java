/*
 * Gives callers typed references to the splash layout's views: a loading group with its progress
 * SeekBar and text, and a video view. inflate inflates R.layout.activity_splash and hands the view
 * to bind, which looks up the four children by id and throws a NullPointerException naming the
 * first missing one. lyRoot is the root itself rather than a looked-up child.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lyLoading;

  /**
   * Same ConstraintLayout object as rootView, since bind assigns the root here instead of
   * searching for an id.
   */
  @NonNull
  public final ConstraintLayout lyRoot;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final CustomTextView tvLoading;

  @NonNull
  public final ExoPlayerVideoView videoView;

  /**
   * Private; bind is the only caller and passes only views it found non-null.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lyLoading,
      @NonNull ConstraintLayout lyRoot, @NonNull SeekBar progressBar,
      @NonNull CustomTextView tvLoading, @NonNull ExoPlayerVideoView videoView) {
    this.rootView = rootView;
    this.lyLoading = lyLoading;
    this.lyRoot = lyRoot;
    this.progressBar = progressBar;
    this.tvLoading = tvLoading;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root while attaching is done separately;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws even when the root was just attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: if progress_bar is absent, ly_loading is found, the root cast succeeds, and id is
    // R.id.progress_bar when the block is left, so tv_loading and video_view are never looked up.
    missingId: {
      id = R.id.ly_loading;
      LinearLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      // The cast runs after ly_loading is found, so a root that is not a ConstraintLayout throws
      // ClassCastException only when that child exists.
      ConstraintLayout lyRoot = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.video_view;
      ExoPlayerVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, lyLoading, lyRoot, progressBar,
          tvLoading, videoView);
    }
    // Converts the id of the failing lookup to its resource name, which is appended to the decoded
    // prefix for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
