/*
 * Gives typed access to the style list screen's views, including its ad slots, credit display and
 * title bar. inflate creates the tree from the layout resource and defers to bind. bind resolves
 * eight children by id and passes them with the root to the private constructor. A missing child
 * stops bind with an exception that names that child, so callers either get a fully populated
 * binding or none. The fields are final, so re-inflating the screen needs a new binding.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CreditView;
import com.ai.photoart.fx.widget.CustomTextView;
import com.vellaria.ad.manager.AdBannerView;

/**
 * The root is a ConstraintLayout kept private behind getRoot. The eight public fields are the
 * children that bind resolved.
 */
public final class ActivityArtiStyleListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final AdBannerView bannerView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnGift;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final CreditView creditView;

    @NonNull
    public final FrameLayout lyTitle;

    @NonNull
    public final CustomTextView tvTitle;

    private ActivityArtiStyleListBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull AdBannerView bannerView, @NonNull ImageView btnBack, @NonNull ImageView btnGift,
            @NonNull FrameLayout container, @NonNull CreditView creditView, @NonNull FrameLayout lyTitle,
            @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.bannerView = bannerView;
        this.btnBack = btnBack;
        this.btnGift = btnGift;
        this.container = container;
        this.creditView = creditView;
        this.lyTitle = lyTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityArtiStyleListBinding inflate(@NonNull LayoutInflater inflater) {
        // A convenience form that inflates detached, leaving attachment to the caller, for example
        // through setContentView with getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityArtiStyleListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and then added explicitly when asked. When attachToParent
        // is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_arti_style_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityArtiStyleListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The eight lookups run in declaration order, and each one sets id first. If both
        // container and credit_view are missing, the error names only container, since the block
        // is left at the first null.
        missingId: {
            id = R.id.ad_container;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.banner_view;
            AdBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_gift;
            ImageView btnGift = ViewBindings.findChildViewById(rootView, id);
            if (btnGift == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.credit_view;
            CreditView creditView = ViewBindings.findChildViewById(rootView, id);
            if (creditView == null) {
                break missingId;
            }

            id = R.id.ly_title;
            FrameLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout. A layout whose root has another type makes this
            // line throw ClassCastException instead of the named-id exception below.
            return new ActivityArtiStyleListBinding((ConstraintLayout) rootView, adContainer, bannerView,
                    btnBack, btnGift, container, creditView, lyTitle, tvTitle);
        }
        // Converts the failing id into its resource name and appends it to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
