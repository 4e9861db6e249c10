/*
 * Binds the dialog_account layout to typed fields: a close icon, delete-account and log-out text
 * buttons, an email text, a loading overlay and the root FrameLayout. inflate builds the view tree
 * and passes it to bind, which looks up each child by id in a fixed order and stops at the first
 * one that is absent. The binding only holds references and sets up no listeners or state of its
 * own.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

public final class DialogAccountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final CustomTextView btnDeleteAccount;

    @NonNull
    public final CustomTextView btnLogOut;

    @NonNull
    public final FrameLayout lyLoading;

    /**
     * Not looked up by id. bind assigns it the root cast to FrameLayout, so it is the same object
     * as rootView and as what getRoot() returns.
     */
    @NonNull
    public final FrameLayout mainLayout;

    @NonNull
    public final CustomTextView tvEmail;

    private DialogAccountBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView btnClose,
        @NonNull CustomTextView btnDeleteAccount,
        @NonNull CustomTextView btnLogOut,
        @NonNull FrameLayout lyLoading,
        @NonNull FrameLayout mainLayout,
        @NonNull CustomTextView tvEmail
    ) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnDeleteAccount = btnDeleteAccount;
        this.btnLogOut = btnLogOut;
        this.lyLoading = lyLoading;
        this.mainLayout = mainLayout;
        this.tvEmail = tvEmail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAccountBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break out of the labeled block, it still
        // names the view that was not found. Example: if btn_close is found but btn_delete_account
        // is not, the break leaves id equal to R.id.btn_delete_account, and that name goes into
        // the exception.
        int id;
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_delete_account;
            CustomTextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteAccount == null) {
                break missingId;
            }

            id = R.id.btn_log_out;
            CustomTextView btnLogOut = ViewBindings.findChildViewById(rootView, id);
            if (btnLogOut == null) {
                break missingId;
            }

            id = R.id.ly_loading;
            FrameLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
            if (lyLoading == null) {
                break missingId;
            }

            FrameLayout mainLayout = (FrameLayout) rootView;

            id = R.id.tv_email;
            CustomTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            return new DialogAccountBinding((FrameLayout) rootView, btnClose, btnDeleteAccount,
                    btnLogOut, lyLoading, mainLayout, tvEmail);
        }
        // getResourceName turns the int id into its full package:type/entry name. That name is
        // appended to the decoded message, so the exception states which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
