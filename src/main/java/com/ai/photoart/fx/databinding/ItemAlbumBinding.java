/*
 * Abstract binding for one album row. It exposes the thumbnail, title, count and confirm views,
 * plus a bindable LocalMediaFolder held in a protected field. Subclasses supply the setter, and
 * getLocalMediaFolder returns whatever was last stored, or null before any set. The static
 * factories inflate or bind R.layout.item_album through ViewDataBinding, using DataBindingUtil's
 * default component when none is given.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.luck.picture.lib.entity.LocalMediaFolder;

public abstract class ItemAlbumBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView confirmView;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView imageView;
    @NonNull
    public final com.ai.photoart.fx.widget.CustomTextView countText;
    @NonNull
    public final com.ai.photoart.fx.widget.CustomTextView titleText;
    @Bindable
    protected LocalMediaFolder localMediaFolder;
    /**
     * Parameter names follow the layout ids, while the fields use other names: ivConfirm becomes
     * confirmView, ivImg becomes imageView, tvCount becomes countText and tvTitle becomes
     * titleText. The subclass must pass the views in this order.
     */
    protected ItemAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivConfirm, com.google.android.material.imageview.ShapeableImageView ivImg, com.ai.photoart.fx.widget.CustomTextView tvCount, com.ai.photoart.fx.widget.CustomTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmView = ivConfirm;
        this.imageView = ivImg;
        this.countText = tvCount;
        this.titleText = tvTitle;
    }
    /**
     * The annotation allows null. Each implementation decides whether setting a new folder
     * triggers a rebind.
     */
    public abstract void setLocalMediaFolder(@Nullable LocalMediaFolder Item);
    @Nullable
    public LocalMediaFolder getLocalMediaFolder() {
        return localMediaFolder;
    }

    @NonNull
    public static ItemAlbumBinding inflateLayout(@NonNull LayoutInflater inflater) {
        return inflateLayoutWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a parent with attachToParent false resolves the root's layout params against that
     * parent without adding the view to it.
     */
    @NonNull
    public static ItemAlbumBinding inflateLayoutAttached(@NonNull LayoutInflater inflater,
                                                         @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        return inflateLayoutAttachedWithComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemAlbumBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemAlbumBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemAlbumBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_album);
    }
    @Deprecated
    @NonNull
    public static ItemAlbumBinding inflateLayoutWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemAlbumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_album, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemAlbumBinding inflateLayoutAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemAlbumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_album, parent, attachToParent, bindingComponent);
    }
}
