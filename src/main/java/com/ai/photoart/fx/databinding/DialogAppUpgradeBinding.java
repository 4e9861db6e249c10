/*
 * Binds the dialog_app_upgrade layout to typed fields: a close icon, quit and upgrade text
 * buttons, a top image, a button row, and title and description texts under a FrameLayout root.
 * Callers inflate through either overload or call bind on a view they already have. bind resolves
 * seven children by id in declaration order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class DialogAppUpgradeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final CustomTextView btnQuit;

    @NonNull
    public final CustomTextView btnUpgrade;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final LinearLayout lyBtn;

    @NonNull
    public final CustomTextView tvDesc;

    @NonNull
    public final CustomTextView tvTitle;

    private DialogAppUpgradeBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView btnClose,
        @NonNull CustomTextView btnQuit,
        @NonNull CustomTextView btnUpgrade,
        @NonNull ImageView ivTop,
        @NonNull LinearLayout lyBtn,
        @NonNull CustomTextView tvDesc,
        @NonNull CustomTextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnQuit = btnQuit;
        this.btnUpgrade = btnUpgrade;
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
    public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false keeps the parent's layout params
        // without attaching. The manual addView below then needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_app_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppUpgradeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the id being searched. Example: if the first five views resolve but tv_desc does
        // not, the break leaves id as R.id.tv_desc, and tv_title is never looked up.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_quit;
            CustomTextView btnQuit = ViewBindings.findChildViewById(rootView, id);
            if (btnQuit == null) {
                break missingId;
            }

            id = R.id.btn_upgrade;
            CustomTextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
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

            // Reached only after all seven lookups return non-null. A root that is not a
            // FrameLayout fails here with ClassCastException rather than with the missing-id
            // message.
            return new DialogAppUpgradeBinding((FrameLayout) rootView, btnClose, btnQuit, btnUpgrade,
                    ivTop, lyBtn, tvDesc, tvTitle);
        }
        // The resource name of the missing id is appended to the decoded message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
