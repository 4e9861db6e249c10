/*
 * Holds typed references to the fifteen child views of the dialog_change_face layout, plus its
 * LinearLayout root. Callers either inflate the layout with one of the two inflate methods, which
 * both end in bind, or pass an already inflated view straight to bind. bind looks up each view by
 * id in a fixed order. It either builds the holder from all of them or throws naming the first id
 * it could not find, so a returned instance never has a null view field.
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
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The constructor is private, so instances come only from bind, and every public field is final
 * and set once there.
 */
public final class DialogChangeFaceBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the view it receives to that class; any other root
     * type throws ClassCastException only after every child lookup has passed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView btnAddFace;

    @NonNull
    public final ImageView btnCancel;

    @NonNull
    public final ImageView btnOk;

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

    /**
     * ivFace0, ivFace1 and ivFace2 are three separate fields rather than an array, so code that
     * walks them in sequence must name each one.
     */
    @NonNull
    public final ShapeableImageView ivFace0;

    @NonNull
    public final ShapeableImageView ivFace1;

    @NonNull
    public final ShapeableImageView ivFace2;

    @NonNull
    public final ImageView ivGenderFemale;

    @NonNull
    public final ImageView ivGenderMale;

    @NonNull
    public final LinearLayout lyFace;

    /**
     * Stores the views exactly as given, with no lookups or null checks of its own, relying on
     * bind to pass only non-null views.
     */
    private DialogChangeFaceBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView btnAddFace,
            @NonNull ImageView btnCancel, @NonNull ImageView btnOk,
            @NonNull LinearLayout itemGenderFemale, @NonNull LinearLayout itemGenderMale,
            @NonNull LinearLayout itemSkinToneBlack, @NonNull LinearLayout itemSkinToneOlive,
            @NonNull LinearLayout itemSkinToneWhite, @NonNull LinearLayout itemSkinToneYellow,
            @NonNull ShapeableImageView ivFace0, @NonNull ShapeableImageView ivFace1,
            @NonNull ShapeableImageView ivFace2, @NonNull ImageView ivGenderFemale,
            @NonNull ImageView ivGenderMale, @NonNull LinearLayout lyFace) {
        this.rootView = rootView;
        this.btnAddFace = btnAddFace;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.itemGenderFemale = itemGenderFemale;
        this.itemGenderMale = itemGenderMale;
        this.itemSkinToneBlack = itemSkinToneBlack;
        this.itemSkinToneOlive = itemSkinToneOlive;
        this.itemSkinToneWhite = itemSkinToneWhite;
        this.itemSkinToneYellow = itemSkinToneYellow;
        this.ivFace0 = ivFace0;
        this.ivFace1 = ivFace1;
        this.ivFace2 = ivFace2;
        this.ivGenderFemale = ivGenderFemale;
        this.ivGenderMale = ivGenderMale;
        this.lyFace = lyFace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeFaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeFaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout's own root rather than
        // the parent, while a non-null parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.dialog_change_face, parent, false);
        // When attachToParent is true, parent must be non-null because it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate path ends in bind, so freshly inflated views and views passed in directly
        // go through the same id checks.
        return bind(root);
    }

    @NonNull
    public static DialogChangeFaceBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view so the error can name it.
        int id;
        missingId: {
            // The order of these checks decides which id is reported: if btn_add_face and
            // btn_cancel are found but btn_ok is absent, id stays R.id.btn_ok and the later
            // lookups never run.
            id = R.id.btn_add_face;
            ShapeableImageView btnAddFace = ViewBindings.findChildViewById(rootView, id);
            if (btnAddFace == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            ImageView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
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

            id = R.id.iv_face0;
            ShapeableImageView ivFace0 = ViewBindings.findChildViewById(rootView, id);
            if (ivFace0 == null) {
                break missingId;
            }

            id = R.id.iv_face1;
            ShapeableImageView ivFace1 = ViewBindings.findChildViewById(rootView, id);
            if (ivFace1 == null) {
                break missingId;
            }

            id = R.id.iv_face2;
            ShapeableImageView ivFace2 = ViewBindings.findChildViewById(rootView, id);
            if (ivFace2 == null) {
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

            id = R.id.ly_face;
            LinearLayout lyFace = ViewBindings.findChildViewById(rootView, id);
            if (lyFace == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null; because the root cast comes
            // last, a missing id is reported before a wrong root type would be.
            return new DialogChangeFaceBinding((LinearLayout) rootView, btnAddFace, btnCancel,
                    btnOk, itemGenderFemale, itemGenderMale, itemSkinToneBlack, itemSkinToneOlive,
                    itemSkinToneWhite, itemSkinToneYellow, ivFace0, ivFace1, ivFace2,
                    ivGenderFemale, ivGenderMale, lyFace);
        }
        // getResourceName maps the numeric id back to its full name, of the form package:id/entry,
        // and throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the StringDecoder.decode result with that resource name appended.
        throw new NullPointerException(StringDecoder.decode("", "")
                .concat(missingId));
    }
}
