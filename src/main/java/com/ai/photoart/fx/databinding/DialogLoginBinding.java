/*
 * Holds typed references to the views of the dialog_login layout, whose root is a FrameLayout: a
 * close icon, two sign-in buttons and a loading layer. Both inflate overloads end in bind, which
 * finds four children by id and fails with a NullPointerException naming the first that is absent;
 * the main layout is the root itself rather than a looked-up child.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout btnSignFb;

  @NonNull
  public final FrameLayout btnSignGoogle;

  @NonNull
  public final FrameLayout lyLoading;

  @NonNull
  public final FrameLayout mainLayout;

  private DialogLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull FrameLayout btnSignFb, @NonNull FrameLayout btnSignGoogle,
      @NonNull FrameLayout lyLoading, @NonNull FrameLayout mainLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSignFb = btnSignFb;
    this.btnSignGoogle = btnSignGoogle;
    this.lyLoading = lyLoading;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, then adds the root by hand; attachToParent true needs a non-null
    // parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_sign_fb;
      FrameLayout btnSignFb = ViewBindings.findChildViewById(rootView, id);
      if (btnSignFb == null) {
        break missingId;
      }

      id = R.id.btn_sign_google;
      FrameLayout btnSignGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignGoogle == null) {
        break missingId;
      }

      id = R.id.ly_loading;
      FrameLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      // Not searched for, so it can never be the missing view; mainLayout and getRoot return the
      // same FrameLayout object.
      FrameLayout mainLayout = (FrameLayout) rootView;

      // A root that is not a FrameLayout throws a ClassCastException at the earlier cast, and only
      // once all four children were found.
      return new DialogLoginBinding((FrameLayout) rootView, btnClose, btnSignFb, btnSignGoogle,
          lyLoading, mainLayout);
    }
    // Turns the numeric id that failed into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
