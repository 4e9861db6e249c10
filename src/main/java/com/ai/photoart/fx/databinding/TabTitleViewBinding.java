/*
 * Abstract data binding for the tab title layout, exposing its ad image and its two title text
 * views, one for the normal state and one for the selected state. The inflate overloads go to
 * ViewDataBinding.inflateInternal with the tab_title_view layout id, and the bind overloads go to
 * ViewDataBinding.bind. Overloads without a component fill in DataBindingUtil's default component.
 * A subclass supplies the actual views through the protected constructor.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;

public abstract class TabTitleViewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView adImage;

    @NonNull
    public final CustomTextView titleNormal;

    @NonNull
    public final CustomTextView titleSelected;

    /**
     * The views are stored in final fields, so a binding stays tied to the same three views for
     * its whole life; _localFieldCount is handed unchanged to ViewDataBinding.
     */
    protected TabTitleViewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivAd, CustomTextView tvTitleNormal,
            CustomTextView tvTitleSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adImage = ivAd;
        this.titleNormal = tvTitleNormal;
        this.titleSelected = tvTitleSelected;
    }

    @NonNull
    public static TabTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the inflated root is not attached anywhere and is laid out
        // without a parent's layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TabTitleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null root and false for attach, which matches the single-argument inflate
        // above.
        return ViewDataBinding.<TabTitleViewBinding>inflateInternal(inflater, R.layout.tab_title_view, null, false, component);
    }

    @NonNull
    public static TabTitleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's root and attach choice and only fills in the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TabTitleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<TabTitleViewBinding>inflateInternal(inflater, R.layout.tab_title_view, root, attachToRoot, component);
    }

    /**
     * The view should be the root of a tab_title_view layout, because the lookup uses that layout
     * id and the result is cast to this type.
     */
    public static TabTitleViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TabTitleViewBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (TabTitleViewBinding) ViewDataBinding.bind(component, view, R.layout.tab_title_view);
    }
}
