/*
 * Abstract binding for the album-permission row. It exposes the permission panel, the allow button
 * and the root FrameLayout as final fields, and carries no bindable variables. Its static
 * factories inflate or bind R.layout.item_album_permission through ViewDataBinding, and the plain
 * versions substitute DataBindingUtil's default component.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;

public abstract class ItemAlbumPermissionBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout albumPermissionLayout;
    @NonNull
    public final com.ai.photoart.fx.widget.CustomTextView allowButton;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    /**
     * btnAllow is stored as allowButton. rootLayout is the layout's own root view, which the
     * subclass also uses to clear the root tag.
     */
    protected ItemAlbumPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout albumPermissionLayout, com.ai.photoart.fx.widget.CustomTextView btnAllow, android.widget.FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumPermissionLayout = albumPermissionLayout;
        this.allowButton = btnAllow;
        this.rootLayout = rootLayout;
    }

    /**
     * Inflates detached, with no parent, so the caller must add the root view to a container.
     */
    @NonNull
    public static ItemAlbumPermissionBinding inflateLayout(@NonNull LayoutInflater inflater) {
        return inflateLayoutWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAlbumPermissionBinding inflateLayoutAttached(@NonNull LayoutInflater inflater,
                                                                   @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        return inflateLayoutAttachedWithComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from item_album_permission instead of inflating a new one; the
     * cast assumes that layout.
     */
    public static ItemAlbumPermissionBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemAlbumPermissionBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemAlbumPermissionBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_album_permission);
    }
    @Deprecated
    @NonNull
    public static ItemAlbumPermissionBinding inflateLayoutWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attach set to false, the root's layout_ attributes have no parent
        // to resolve against.
        return (ItemAlbumPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_album_permission, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemAlbumPermissionBinding inflateLayoutAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemAlbumPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_album_permission, parent, attachToParent, bindingComponent);
    }
}
