/*
 * Binds the views of the fragment_intro_item layout: a top area with a video view and a
 * placeholder image, and a bottom area with a title, a description and a next button. inflate
 * builds the layout and then delegates to bind, which looks up each child by id and throws at the
 * first one it cannot find.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

/**
 * Every field is final and is set only by the private constructor, and only bind calls that
 * constructor after every lookup has succeeded.
 */
public final class FragmentIntroItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView btnNext;

  @NonNull
  public final ImageView holderView;

  @NonNull
  public final ConstraintLayout lyBottom;

  @NonNull
  public final ConstraintLayout lyTop;

  /**
   * The same object as the private rootView; bind casts the root once for each of the two fields.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final ExoPlayerVideoView videoView;

  private FragmentIntroItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnNext, @NonNull ImageView holderView,
      @NonNull ConstraintLayout lyBottom, @NonNull ConstraintLayout lyTop,
      @NonNull ConstraintLayout rootContainer, @NonNull CustomTextView tvDesc,
      @NonNull CustomTextView tvTitle, @NonNull ExoPlayerVideoView videoView) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.holderView = holderView;
    this.lyBottom = lyBottom;
    this.lyTop = lyTop;
    this.rootContainer = rootContainer;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, the parent must be
    // non-null because addView is called on it with no check.
    View root = inflater.inflate(R.layout.fragment_intro_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return. id still holds the failed id at
    // that point, and the error path uses it to build the message.
    missingId: {
      id = R.id.btn_next;
      CustomTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.holder_view;
      ImageView holderView = ViewBindings.findChildViewById(rootView, id);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.ly_bottom;
      ConstraintLayout lyBottom = ViewBindings.findChildViewById(rootView, id);
      if (lyBottom == null) {
        break missingId;
      }

      id = R.id.ly_top;
      ConstraintLayout lyTop = ViewBindings.findChildViewById(rootView, id);
      if (lyTop == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException here instead of with the missing-view exception.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_desc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      ExoPlayerVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentIntroItemBinding((ConstraintLayout) rootView, btnNext, holderView,
          lyBottom, lyTop, rootContainer, tvDesc, tvTitle, videoView);
    }
    // The thrown message ends with the resource name of the first missing id, for example one
    // ending in id/tv_desc if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "")
        .concat(missingId));
  }
}
