/*
 * Binds the unlock dialog layout, exposing a close image, two text-styled actions, an unlock
 * container and a title. inflate produces the view tree detached, attaches it when asked, and
 * hands the root to bind. bind walks five ids in fixed order and constructs the binding only when
 * every one resolves. The first id that does not resolve is turned into its resource name and
 * thrown in a NullPointerException.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

public final class DialogUnlockAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * The subscribe and watch-video actions are CustomTextView instances, so clicks are handled on
   * text views rather than buttons.
   */
  @NonNull
  public final CustomTextView btnSubs;

  @NonNull
  public final CustomTextView btnWatchVideo;

  @NonNull
  public final ConstraintLayout lyUnlock;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private so that only bind, after all null checks, can create a binding; the two CustomTextView
   * action parameters are adjacent and must not be swapped.
   */
  private DialogUnlockAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull CustomTextView btnSubs, @NonNull CustomTextView btnWatchVideo,
      @NonNull ConstraintLayout lyUnlock, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubs = btnSubs;
    this.btnWatchVideo = btnWatchVideo;
    this.lyUnlock = lyUnlock;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true the parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_unlock_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Reached only after btn_close was found; the same chaining holds for each later lookup.
      id = R.id.btn_subs;
      CustomTextView btnSubs = ViewBindings.findChildViewById(rootView, id);
      if (btnSubs == null) {
        break missingId;
      }

      id = R.id.btn_watch_video;
      CustomTextView btnWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchVideo == null) {
        break missingId;
      }

      id = R.id.ly_unlock;
      ConstraintLayout lyUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lyUnlock == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogUnlockAdBinding((FrameLayout) rootView, btnClose, btnSubs, btnWatchVideo,
          lyUnlock, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Appends the resource name of the failed id to the decoder's output to form the message.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
