/*
 * Holds typed references to the views of the dialog_generate_setting layout, whose root is a
 * LinearLayout: a done button, male and female items with their icons, four skin-tone items and a
 * generate label. Both inflate overloads build the view tree and then hand it to bind, and bind
 * can also be called on a view inflated elsewhere. bind looks up every child by id and builds the
 * object only when all of them exist, so every public field is non-null once an instance exists.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

/**
 * The views are fixed at construction and never reassigned, so one instance stays tied to one
 * inflated tree.
 */
public final class DialogGenerateSettingBinding implements ViewBinding {
  /**
   * Same view that was passed to bind, returned by getRoot so callers can hand the whole dialog to
   * a window or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDone;

  @NonNull
  public final LinearLayout itemGenderFemale;

  @NonNull
  public final LinearLayout itemGenderMale;

  @NonNull
  public final LinearLayout itemSkinToneBlack;

  @NonNull
  public final LinearLayout itemSkinToneOlive;

  @NonNull
  public final LinearLayout itemSkinToneWhite;

  @NonNull
  public final LinearLayout itemSkinToneYellow;

  @NonNull
  public final ImageView ivGenderFemale;

  @NonNull
  public final ImageView ivGenderMale;

  @NonNull
  public final CustomTextView tvGenerate;

  /**
   * Private, and reached only from bind after every lookup has succeeded, which is why no argument
   * is ever null.
   */
  private DialogGenerateSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDone, @NonNull LinearLayout itemGenderFemale,
      @NonNull LinearLayout itemGenderMale, @NonNull LinearLayout itemSkinToneBlack,
      @NonNull LinearLayout itemSkinToneOlive, @NonNull LinearLayout itemSkinToneWhite,
      @NonNull LinearLayout itemSkinToneYellow, @NonNull ImageView ivGenderFemale,
      @NonNull ImageView ivGenderMale, @NonNull CustomTextView tvGenerate) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.itemGenderFemale = itemGenderFemale;
    this.itemGenderMale = itemGenderMale;
    this.itemSkinToneBlack = itemSkinToneBlack;
    this.itemSkinToneOlive = itemSkinToneOlive;
    this.itemSkinToneWhite = itemSkinToneWhite;
    this.itemSkinToneYellow = itemSkinToneYellow;
    this.ivGenderFemale = ivGenderFemale;
    this.ivGenderMale = ivGenderMale;
    this.tvGenerate = tvGenerate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root layout_ attributes are not resolved against
   * any container and nothing is attached.
   */
  @NonNull
  public static DialogGenerateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenerateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root afterwards; passing parent still
    // lets the inflater build matching LayoutParams. When attachToParent is true, parent must not
    // be null, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_generate_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten child ids in the order below and stops at the first view that is absent.
   */
  @NonNull
  public static DialogGenerateSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_done;
      LinearLayout btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.item_gender_female;
      LinearLayout itemGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (itemGenderFemale == null) {
        break missingId;
      }

      id = R.id.item_gender_male;
      LinearLayout itemGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (itemGenderMale == null) {
        break missingId;
      }

      id = R.id.item_skin_tone_black;
      LinearLayout itemSkinToneBlack = ViewBindings.findChildViewById(rootView, id);
      if (itemSkinToneBlack == null) {
        break missingId;
      }

      id = R.id.item_skin_tone_olive;
      LinearLayout itemSkinToneOlive = ViewBindings.findChildViewById(rootView, id);
      if (itemSkinToneOlive == null) {
        break missingId;
      }

      id = R.id.item_skin_tone_white;
      LinearLayout itemSkinToneWhite = ViewBindings.findChildViewById(rootView, id);
      if (itemSkinToneWhite == null) {
        break missingId;
      }

      id = R.id.item_skin_tone_yellow;
      LinearLayout itemSkinToneYellow = ViewBindings.findChildViewById(rootView, id);
      if (itemSkinToneYellow == null) {
        break missingId;
      }

      id = R.id.iv_gender_female;
      ImageView ivGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (ivGenderFemale == null) {
        break missingId;
      }

      id = R.id.iv_gender_male;
      ImageView ivGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (ivGenderMale == null) {
        break missingId;
      }

      id = R.id.tv_generate;
      CustomTextView tvGenerate = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerate == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root that is not a LinearLayout fails here
      // with a ClassCastException, but only after all ten children were found.
      return new DialogGenerateSettingBinding((LinearLayout) rootView, btnDone, itemGenderFemale,
          itemGenderMale, itemSkinToneBlack, itemSkinToneOlive, itemSkinToneWhite,
          itemSkinToneYellow, ivGenderFemale, ivGenderMale, tvGenerate);
    }
    // For example, if item_gender_male is missing, the first two lookups succeed and id still
    // holds R.id.item_gender_male, so its full resource name (package:type/entry) ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
