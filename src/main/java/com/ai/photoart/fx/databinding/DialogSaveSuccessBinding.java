/*
 * Gives typed access to the views of the save-success dialog layout, so callers need no repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up the
 * top image, the unlock container and the title in that order. It builds the binding only when all
 * three are present, and otherwise throws a NullPointerException naming the first id it could not
 * find.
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

public final class DialogSaveSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ConstraintLayout lyUnlock;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private DialogSaveSuccessBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTop,
      @NonNull ConstraintLayout lyUnlock, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.lyUnlock = lyUnlock;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The returned FrameLayout is the inflated layout root; this is the view to hand to a dialog
    // or container.
    return rootView;
  }

  @NonNull
  public static DialogSaveSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the root take its layout params from parent,
    // while attaching stays under this method's control; passing attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_save_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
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

      // The cast throws ClassCastException if the view handed to bind is not a FrameLayout.
      return new DialogSaveSuccessBinding((FrameLayout) rootView, ivTop, lyUnlock, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoder's result followed by the resource name in package:type/entry
    // form.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
