/*
 * Abstract binding for one history row. It exposes a shaped image view and its FrameLayout root,
 * plus a bindable ArtiHistoryModel kept in a protected field. Subclasses implement the setter, and
 * getArtiHistoryModel returns the last stored model, or null before any set. Every static factory
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.item_arti_history, using
 * DataBindingUtil's default component unless one is passed.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiHistoryModel;

public abstract class ItemArtiHistoryBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView imageView;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @Bindable
    protected ArtiHistoryModel artiHistoryModel;
    /**
     * ivImg is stored as imageView and lyRoot as rootLayout, so the subclass must pass them in
     * this order.
     */
    protected ItemArtiHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.imageview.ShapeableImageView ivImg, android.widget.FrameLayout lyRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = ivImg;
        this.rootLayout = lyRoot;
    }
    /**
     * Declared here so callers can set the model without knowing the concrete subclass. Whether
     * setting it triggers a rebind depends on that subclass.
     */
    public abstract void setArtiHistoryModel(@Nullable ArtiHistoryModel Item);
    @Nullable
    public ArtiHistoryModel getArtiHistoryModel() {
        return artiHistoryModel;
    }

    @NonNull
    public static ItemArtiHistoryBinding inflateLayout(@NonNull LayoutInflater inflater) {
        return inflateLayoutWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToParent false, the root's layout params are built for parent, but the view is
     * not added to it.
     */
    @NonNull
    public static ItemArtiHistoryBinding inflateLayoutAttached(@NonNull LayoutInflater inflater,
                                                               @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        return inflateLayoutAttachedWithComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemArtiHistoryBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemArtiHistoryBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemArtiHistoryBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_arti_history);
    }
    @Deprecated
    @NonNull
    public static ItemArtiHistoryBinding inflateLayoutWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemArtiHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_arti_history, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemArtiHistoryBinding inflateLayoutAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemArtiHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_arti_history, parent, attachToParent, bindingComponent);
    }
}
