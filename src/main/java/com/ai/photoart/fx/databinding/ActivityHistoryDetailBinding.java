/*
 * Binds the views of the activity_history_detail layout into one object holding typed, non-null
 * references, so callers can reach them without their own lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind looks up each child id in a fixed order and passes
 * every view it finds to the private constructor. If any id is absent, bind stops at the first gap
 * and throws a NullPointerException naming that resource, so a returned binding always holds every
 * child. The fields are final and set once, so a binding never changes after it is built.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityHistoryDetailBinding implements ViewBinding {
    /**
     * The layout root returned by getRoot; bind casts the view it is given to FrameLayout for
     * this, so a root of another type fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final CustomTextView btnDeleteCancel;

    @NonNull
    public final CustomTextView btnDeleteEnsure;

    @NonNull
    public final ImageView btnSave;

    @NonNull
    public final FrameLayout lyBottom;

    @NonNull
    public final LinearLayout lyDeleteTips;

    @NonNull
    public final FrameLayout lyTitle;

    /**
     * PhotoView comes from the PhotoView library and is an ImageView subclass; bind treats it like
     * any other child.
     */
    @NonNull
    public final PhotoView resultImage;

    /**
     * Refers to the same view as root, because bind casts its one argument twice and passes both
     * results to the constructor.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CustomTextView tvDeleteTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityHistoryDetailBinding(@NonNull FrameLayout root, @NonNull ImageView btnBack,
            @NonNull ImageView btnDelete, @NonNull CustomTextView btnDeleteCancel,
            @NonNull CustomTextView btnDeleteEnsure, @NonNull ImageView btnSave,
            @NonNull FrameLayout lyBottom, @NonNull LinearLayout lyDeleteTips,
            @NonNull FrameLayout lyTitle, @NonNull PhotoView resultImage,
            @NonNull FrameLayout rootView, @NonNull CustomTextView tvDeleteTitle) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnDelete = btnDelete;
        this.btnDeleteCancel = btnDeleteCancel;
        this.btnDeleteEnsure = btnDeleteEnsure;
        this.btnSave = btnSave;
        this.lyBottom = lyBottom;
        this.lyDeleteTips = lyDeleteTips;
        this.lyTitle = lyTitle;
        this.resultImage = resultImage;
        this.rootView = rootView;
        this.tvDeleteTitle = tvDeleteTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params are used and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the new root itself rather
        // than parent; parent only supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_history_detail, parent, false);
        // parent must be non-null whenever attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHistoryDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, for the exception message.
        int id;
        missingId: {
            id = R.id.btn_back;
            // Lookups run in declaration order and the first null ends the block; e.g. with
            // btn_back present and btn_delete absent, the next break leaves id equal to
            // R.id.btn_delete and the later ids are never searched.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_delete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btn_delete_cancel;
            CustomTextView btnDeleteCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteCancel == null) {
                break missingId;
            }

            id = R.id.btn_delete_ensure;
            CustomTextView btnDeleteEnsure = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteEnsure == null) {
                break missingId;
            }

            id = R.id.btn_save;
            ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.ly_bottom;
            FrameLayout lyBottom = ViewBindings.findChildViewById(rootView, id);
            if (lyBottom == null) {
                break missingId;
            }

            id = R.id.ly_delete_tips;
            LinearLayout lyDeleteTips = ViewBindings.findChildViewById(rootView, id);
            if (lyDeleteTips == null) {
                break missingId;
            }

            id = R.id.ly_title;
            FrameLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            id = R.id.result_image;
            PhotoView resultImage = ViewBindings.findChildViewById(rootView, id);
            if (resultImage == null) {
                break missingId;
            }

            // The cast runs before the last lookup, so a root that isn't a FrameLayout throws
            // ClassCastException even if tv_delete_title exists.
            FrameLayout rootViewLayout = (FrameLayout) rootView;
            id = R.id.tv_delete_title;
            CustomTextView tvDeleteTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned a view.
            return new ActivityHistoryDetailBinding((FrameLayout) rootView, btnBack, btnDelete,
                    btnDeleteCancel, btnDeleteEnsure, btnSave, lyBottom, lyDeleteTips, lyTitle,
                    resultImage, rootViewLayout, tvDeleteTitle);
        }
        // getResourceName yields the full package:type/entry name of the failed id, which ends the
        // message of the thrown exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
