/*
 * Abstract binding for the photo-select fragment layout. It exposes the title bar, the photo and
 * album lists, the warning and loading panels and the banner ad view as final, non-null fields set
 * once by the constructor. Every static factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_photo_select, so callers get the concrete subclass without naming it. The
 * plain factories fill in DataBindingUtil's default component and delegate to the deprecated
 * overloads that take a component.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;

public abstract class FragmentPhotoSelectBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout adContainer;
    @NonNull
    public final android.widget.FrameLayout albumContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView albumRecycleView;
    @NonNull
    public final com.vellaria.ad.manager.AdBannerView bannerView;
    @NonNull
    public final android.widget.LinearLayout btnAlbum;
    @NonNull
    public final android.widget.ImageView ivArrow;
    @NonNull
    public final android.widget.FrameLayout lyLoading;
    @NonNull
    public final android.widget.LinearLayout lyWarning;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycleView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final android.widget.ImageView titleBack;
    @NonNull
    public final android.widget.ImageView titleHelp;
    @NonNull
    public final android.widget.FrameLayout titleLayout;
    @NonNull
    public final com.ai.photoart.fx.widget.CustomTextView tvTitle;
    /**
     * Receives views the subclass has already cast, in a fixed order. This order must match the
     * subclass call: two FrameLayouts, two RecyclerViews, two LinearLayouts and two ImageViews
     * share types, so a swap would still compile but would store the wrong view in a field.
     */
    protected FragmentPhotoSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout adContainer, android.widget.FrameLayout albumContainer, androidx.recyclerview.widget.RecyclerView albumRecycleView, com.vellaria.ad.manager.AdBannerView bannerView, android.widget.LinearLayout btnAlbum, android.widget.ImageView ivArrow, android.widget.FrameLayout lyLoading, android.widget.LinearLayout lyWarning, androidx.recyclerview.widget.RecyclerView recycleView, androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageView titleBack, android.widget.ImageView titleHelp, android.widget.FrameLayout titleLayout, com.ai.photoart.fx.widget.CustomTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.albumContainer = albumContainer;
        this.albumRecycleView = albumRecycleView;
        this.bannerView = bannerView;
        this.btnAlbum = btnAlbum;
        this.ivArrow = ivArrow;
        this.lyLoading = lyLoading;
        this.lyWarning = lyWarning;
        this.recycleView = recycleView;
        this.rootView = rootView;
        this.titleBack = titleBack;
        this.titleHelp = titleHelp;
        this.titleLayout = titleLayout;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not resolved against any
     * container, and the caller must add the root view itself.
     */
    @NonNull
    public static FragmentPhotoSelectBinding inflateLayout(@NonNull LayoutInflater inflater) {
        return inflateLayoutWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true the inflated root is added to parent. The returned binding is
     * the same either way.
     */
    @NonNull
    public static FragmentPhotoSelectBinding inflateLayoutAttached(@NonNull LayoutInflater inflater,
                                                                   @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        return inflateLayoutAttachedWithComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that is already inflated, using the default component, instead of inflating a
     * new one.
     */
    public static FragmentPhotoSelectBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPhotoSelectBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from fragment_photo_select, because
        // ViewDataBinding.bind chooses the binding class by that layout id.
        return (FragmentPhotoSelectBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_photo_select);
    }
    @Deprecated
    @NonNull
    public static FragmentPhotoSelectBinding inflateLayoutWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentPhotoSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photo_select, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentPhotoSelectBinding inflateLayoutAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (FragmentPhotoSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photo_select, parent, attachToParent, bindingComponent);
    }
}
