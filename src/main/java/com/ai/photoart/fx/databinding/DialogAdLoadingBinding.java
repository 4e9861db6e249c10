/*
 * Gives typed access to the dialog_ad_loading layout: a close ImageView and a CustomTextView for
 * loading text, under a FrameLayout root. Inflation runs through inflate into bind. bind requires
 * both children and throws otherwise, so a binding that is returned never holds a null field.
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
import com.ai.photoart.fx.widget.CustomTextView;

public final class DialogAdLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final CustomTextView tvLoading;

    private DialogAdLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
            @NonNull CustomTextView tvLoading) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching happens separately below and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_ad_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdLoadingBinding bind(@NonNull View rootView) {
        int id;
        // The checks run btn_close and then tv_loading. Only the first missing id reaches the
        // exception, because the break skips the lookups that remain.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException here.
            return new DialogAdLoadingBinding((FrameLayout) rootView, btnClose, tvLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
