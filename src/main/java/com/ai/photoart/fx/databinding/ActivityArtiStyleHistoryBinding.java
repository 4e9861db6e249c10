/*
 * Builds typed access to the history screen's views. The inflate overloads turn the layout
 * resource into a view tree and hand its root to bind. bind looks up every required child by id
 * and passes them all to the private constructor. The result is a binding whose final fields each
 * point at one view of that tree, fixed at bind time. If any child is absent, bind throws rather
 * than returning a partly filled binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

/**
 * Holds one public reference per bound child. The root stays private and is reached through
 * getRoot.
 */
public final class ActivityArtiStyleHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final CustomTextView btnGo;

    @NonNull
    public final ImageView btnSetting;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final FrameLayout lyTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityArtiStyleHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
            @NonNull CustomTextView btnGo, @NonNull ImageView btnSetting, @NonNull LinearLayout emptyView,
            @NonNull FrameLayout lyTitle, @NonNull RecyclerView recyclerView, @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnGo = btnGo;
        this.btnSetting = btnSetting;
        this.emptyView = emptyView;
        this.lyTitle = lyTitle;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityArtiStyleHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout params from the XML are not resolved against any
        // container, and the caller has to attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityArtiStyleHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always passed as false, and the root is added by hand below; parent only
        // shapes the layout params. Passing attachToParent as true therefore requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_arti_style_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityArtiStyleHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming exactly the view
        // that failed. Lookups stop at the first failure: if btn_go is absent, btn_setting and the
        // later ids are never searched.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_go;
            CustomTextView btnGo = ViewBindings.findChildViewById(rootView, id);
            if (btnGo == null) {
                break missingId;
            }

            id = R.id.btn_setting;
            ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.ly_title;
            FrameLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of any other type fails with
            // ClassCastException even when all seven children were found.
            return new ActivityArtiStyleHistoryBinding((LinearLayout) rootView, btnBack, btnGo, btnSetting,
                    emptyView, lyTitle, recyclerView, tvTitle);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, which ends the exception message so the missing view can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
