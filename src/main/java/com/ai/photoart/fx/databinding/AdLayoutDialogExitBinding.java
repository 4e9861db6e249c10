/*
 * Gives typed access to the ad_layout_dialog_exit layout, whose root is a NativeView. inflate
 * builds the tree and hands it to bind, which rejects a null root and returns a binding with no
 * other lookups. The layout has no child views to resolve, so this binding can only fail on a null
 * root or a wrong root type.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.vellaria.ad.view.NativeView;

public final class AdLayoutDialogExitBinding implements ViewBinding {
    @NonNull
    private final NativeView rootView;

    @NonNull
    public final NativeView nativeView;

    private AdLayoutDialogExitBinding(
        @NonNull NativeView rootView,
        @NonNull NativeView nativeView
    ) {
        this.rootView = rootView;
        this.nativeView = nativeView;
    }

    @Override
    @NonNull
    public NativeView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdLayoutDialogExitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdLayoutDialogExitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ad_layout_dialog_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdLayoutDialogExitBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }

        // The cast throws ClassCastException if the layout's root is not a NativeView. The single
        // reference is then stored twice, as the private root and as the public nativeView field.
        NativeView nativeView = (NativeView) rootView;

        return new AdLayoutDialogExitBinding((NativeView) rootView, nativeView);
    }
}
