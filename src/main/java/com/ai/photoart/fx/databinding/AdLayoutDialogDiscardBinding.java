/*
 * Wraps the ad_layout_dialog_discard layout, whose root view is itself a NativeView, so callers
 * get that view as a typed field. Both inflate overloads end in bind, which null-checks the root
 * and casts it once. As a result, rootView and nativeView refer to the same object.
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

public final class AdLayoutDialogDiscardBinding implements ViewBinding {
    @NonNull
    private final NativeView rootView;

    @NonNull
    public final NativeView nativeView;

    private AdLayoutDialogDiscardBinding(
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
    public static AdLayoutDialogDiscardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdLayoutDialogDiscardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from the
        // parent while leaving the attach to the next lines. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.ad_layout_dialog_discard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdLayoutDialogDiscardBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }

        NativeView nativeView = (NativeView) rootView;

        return new AdLayoutDialogDiscardBinding((NativeView) rootView, nativeView);
    }
}
