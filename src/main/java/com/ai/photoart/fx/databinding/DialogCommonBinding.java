/*
 * Binds the dialog_common layout, whose root is a FrameLayout, to eight typed child view fields.
 * inflate builds the view tree and hands it to bind. bind resolves each child by id and returns a
 * fully populated holder, or throws on the first id it cannot find. Because the constructor is
 * private, every instance passes through those checks.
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

public final class DialogCommonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final CustomTextView btnCancel;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final CustomTextView btnOk;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final LinearLayout lyBtn;

    @NonNull
    public final CustomTextView tvDesc;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Assigns the already checked views; it is private so that no caller can supply a null view.
     */
    private DialogCommonBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull CustomTextView btnCancel, @NonNull ImageView btnClose,
            @NonNull CustomTextView btnOk, @NonNull ImageView ivTop, @NonNull LinearLayout lyBtn,
            @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnOk = btnOk;
        this.ivTop = ivTop;
        this.lyBtn = lyBtn;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced to false so the returned view is the layout root; attaching, if
        // asked for, happens on the next step.
        View root = inflater.inflate(R.layout.dialog_common, parent, false);
        // parent is nullable in the signature, but here it must be non-null, or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view so the error can name it.
        int id;
        missingId: {
            // Lookups search the descendants of rootView. If ad_container, btn_cancel and
            // btn_close exist but btn_ok does not, the block exits with id equal to R.id.btn_ok.
            id = R.id.ad_container;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            CustomTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            CustomTextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.iv_top;
            ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.ly_btn;
            LinearLayout lyBtn = ViewBindings.findChildViewById(rootView, id);
            if (lyBtn == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all eight children are found, so a layout
            // whose root is another type fails with ClassCastException here.
            return new DialogCommonBinding((FrameLayout) rootView, adContainer, btnCancel, btnClose,
                    btnOk, ivTop, lyBtn, tvDesc, tvTitle);
        }
        // Converts the id left by the failed lookup into its resource name so the thrown message
        // can point at the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "")
                .concat(missingId));
    }
}
