/*
 * Gives typed access to the dialog_cam_tips layout: an OK text button, a warning row and a title
 * text under a FrameLayout root. inflate builds the view tree and passes it to bind. bind finds
 * each child by id and constructs the binding only if all three exist. Otherwise it reports the
 * first missing one by resource name in a NullPointerException.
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

public final class DialogCamTipsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView btnOk;

    @NonNull
    public final LinearLayout lyWarning;

    @NonNull
    public final CustomTextView tvTitle;

    private DialogCamTipsBinding(
        @NonNull FrameLayout rootView,
        @NonNull CustomTextView btnOk,
        @NonNull LinearLayout lyWarning,
        @NonNull CustomTextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.lyWarning = lyWarning;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCamTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCamTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying the parent without attaching keeps its layout params. The addView below
        // attaches the view and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_cam_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCamTipsBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run btn_ok, ly_warning, tv_title. Example: if ly_warning is absent, the
        // break leaves id as R.id.ly_warning, and tv_title is never searched.
        missingId: {
            id = R.id.btn_ok;
            CustomTextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.ly_warning;
            LinearLayout lyWarning = ViewBindings.findChildViewById(rootView, id);
            if (lyWarning == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to FrameLayout here, so a different root type throws
            // ClassCastException even when all three children exist.
            return new DialogCamTipsBinding((FrameLayout) rootView, btnOk, lyWarning, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
