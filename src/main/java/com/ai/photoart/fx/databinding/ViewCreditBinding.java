/*
 * View binding for the credit layout: a LinearLayout root holding a FrameLayout and two
 * CustomTextView labels. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up each child by id in turn and returns the binding only when all three are found.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

public final class ViewCreditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCredit;

  @NonNull
  public final CustomTextView tvCredit;

  @NonNull
  public final CustomTextView tvCreditAnim;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ViewCreditBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flCredit,
      @NonNull CustomTextView tvCredit, @NonNull CustomTextView tvCreditAnim) {
    this.rootView = rootView;
    this.flCredit = flCredit;
    this.tvCredit = tvCredit;
    this.tvCreditAnim = tvCreditAnim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent and never attaches, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand afterwards. A true attachToParent
    // therefore needs a non-null parent, because parent.addView is called directly.
    View root = inflater.inflate(R.layout.view_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreditBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the error message names the view
    // that was missing.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.fl_credit;
      FrameLayout flCredit = ViewBindings.findChildViewById(rootView, id);
      if (flCredit == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      CustomTextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_credit_anim;
      CustomTextView tvCreditAnim = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditAnim == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewCreditBinding((LinearLayout) rootView, flCredit, tvCredit, tvCreditAnim);
    }
    // getResourceName turns the int id into its package:type/entry name, which is appended to the
    // decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("","").concat(missingId));
  }
}
