/*
 * Holds typed references to the views of the dialog_one_time_purchase layout, whose root is a
 * LinearLayout: three option rows with suffixes 20, 50 and 100, each with a button, a title label
 * and a price label, plus a continue button, a description and a premium-access label. Callers
 * inflate through either inflate overload, which both delegate to bind, or call bind on an
 * existing view. bind fetches twelve children and builds the object only when all are present.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

public final class DialogOneTimePurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn100, btn20 and btn50 share suffixes with the tvTitle and tvPrice fields, but nothing in
   * this class links a button to its labels; that pairing rests only on the layout.
   */
  @NonNull
  public final LinearLayout btn100;

  @NonNull
  public final LinearLayout btn20;

  @NonNull
  public final LinearLayout btn50;

  @NonNull
  public final LinearLayout btnContinue;

  /**
   * This label and the other CustomTextView fields are the project's own widget type; a layout
   * that puts a plain TextView under these ids would make the lookup return the wrong type.
   */
  @NonNull
  public final CustomTextView tvAccessForPremium;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView tvPrice100;

  @NonNull
  public final CustomTextView tvPrice20;

  @NonNull
  public final CustomTextView tvPrice50;

  @NonNull
  public final CustomTextView tvTitle100;

  @NonNull
  public final CustomTextView tvTitle20;

  @NonNull
  public final CustomTextView tvTitle50;

  /**
   * Private: bind is the only caller and passes the twelve children in the same order as the
   * parameters, so the order must stay in step with bind.
   */
  private DialogOneTimePurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btn100, @NonNull LinearLayout btn20, @NonNull LinearLayout btn50,
      @NonNull LinearLayout btnContinue, @NonNull CustomTextView tvAccessForPremium,
      @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvPrice100,
      @NonNull CustomTextView tvPrice20, @NonNull CustomTextView tvPrice50,
      @NonNull CustomTextView tvTitle100, @NonNull CustomTextView tvTitle20,
      @NonNull CustomTextView tvTitle50) {
    this.rootView = rootView;
    this.btn100 = btn100;
    this.btn20 = btn20;
    this.btn50 = btn50;
    this.btnContinue = btnContinue;
    this.tvAccessForPremium = tvAccessForPremium;
    this.tvDesc = tvDesc;
    this.tvPrice100 = tvPrice100;
    this.tvPrice20 = tvPrice20;
    this.tvPrice50 = tvPrice50;
    this.tvTitle100 = tvTitle100;
    this.tvTitle20 = tvTitle20;
    this.tvTitle50 = tvTitle50;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneTimePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneTimePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind always sees the inflated root rather than the parent; addView
    // then attaches it if asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_one_time_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneTimePurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_100;
      LinearLayout btn100 = ViewBindings.findChildViewById(rootView, id);
      if (btn100 == null) {
        break missingId;
      }

      id = R.id.btn_20;
      LinearLayout btn20 = ViewBindings.findChildViewById(rootView, id);
      if (btn20 == null) {
        break missingId;
      }

      id = R.id.btn_50;
      LinearLayout btn50 = ViewBindings.findChildViewById(rootView, id);
      if (btn50 == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      LinearLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tv_access_for_premium;
      CustomTextView tvAccessForPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessForPremium == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_price_100;
      CustomTextView tvPrice100 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice100 == null) {
        break missingId;
      }

      id = R.id.tv_price_20;
      CustomTextView tvPrice20 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice20 == null) {
        break missingId;
      }

      id = R.id.tv_price_50;
      CustomTextView tvPrice50 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice50 == null) {
        break missingId;
      }

      id = R.id.tv_title_100;
      CustomTextView tvTitle100 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle100 == null) {
        break missingId;
      }

      id = R.id.tv_title_20;
      CustomTextView tvTitle20 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle20 == null) {
        break missingId;
      }

      id = R.id.tv_title_50;
      CustomTextView tvTitle50 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle50 == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws a ClassCastException only
      // after all twelve children were found.
      return new DialogOneTimePurchaseBinding((LinearLayout) rootView, btn100, btn20, btn50,
          btnContinue, tvAccessForPremium, tvDesc, tvPrice100, tvPrice20, tvPrice50, tvTitle100,
          tvTitle20, tvTitle50);
    }
    // The resource name has the package:type/entry form, so the message identifies the exact
    // missing view, e.g. the entry tv_title_50 if only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
