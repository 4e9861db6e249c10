/*
 * Binds the face analysis screen: the crop view, the detection panel, the bottom buttons and a
 * loading overlay with its text. inflate builds the tree from the layout resource and calls bind.
 * bind looks up ten children by id in a fixed order and casts the root once more to fill the
 * public rootView field. It then passes everything to the private constructor. The root is held
 * twice, as private rootLayout returned by getRoot and as public rootView, and both refer to the
 * same object. The first missing child ends bind with an exception naming its id.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.ui.camera.FaceImageUCropView;
import com.ai.photoart.fx.widget.CustomTextView;

/**
 * Unlike the other bindings, the private root field here is named rootLayout, because the public
 * name rootView is taken by a field that points at the same root.
 */
public final class ActivityFaceAnalysisBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is set from the same object as rootView.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final CustomTextView btnAutoZoom;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnSubmit;

    @NonNull
    public final FaceImageUCropView ivFace;

    @NonNull
    public final ConstraintLayout layoutDetect;

    @NonNull
    public final RelativeLayout lyBottomBtn;

    @NonNull
    public final LinearLayout lyDetectBottom;

    @NonNull
    public final FrameLayout lyLoading;

    /**
     * Filled by casting the root inside bind, not by lookup, so it always equals rootLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomTextView tvLoading;

    @NonNull
    public final CustomTextView zoomTips;

    /**
     * Private, so the only caller is bind, which supplies the root for both rootLayout and
     * rootView after checking every looked-up child for null.
     */
    private ActivityFaceAnalysisBinding(@NonNull RelativeLayout rootLayout, @NonNull CustomTextView btnAutoZoom,
            @NonNull ImageView btnBack, @NonNull ImageView btnSubmit, @NonNull FaceImageUCropView ivFace,
            @NonNull ConstraintLayout layoutDetect, @NonNull RelativeLayout lyBottomBtn,
            @NonNull LinearLayout lyDetectBottom, @NonNull FrameLayout lyLoading, @NonNull RelativeLayout rootView,
            @NonNull CustomTextView tvLoading, @NonNull CustomTextView zoomTips) {
        this.rootLayout = rootLayout;
        this.btnAutoZoom = btnAutoZoom;
        this.btnBack = btnBack;
        this.btnSubmit = btnSubmit;
        this.ivFace = ivFace;
        this.layoutDetect = layoutDetect;
        this.lyBottomBtn = lyBottomBtn;
        this.lyDetectBottom = lyDetectBottom;
        this.lyLoading = lyLoading;
        this.rootView = rootView;
        this.tvLoading = tvLoading;
        this.zoomTips = zoomTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns rootLayout, which is the same view as the public rootView field.
        return rootLayout;
    }

    @NonNull
    public static ActivityFaceAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must attach the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceAnalysisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation passes false for attach, and the root is added manually when requested; that
        // path needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_face_analysis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceAnalysisBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Ten lookups, each setting id first, run in declaration order. For example, a missing
        // ly_loading stops the search before tv_loading and zoom_tips, and only ly_loading is
        // reported.
        missingId: {
            id = R.id.btn_auto_zoom;
            CustomTextView btnAutoZoom = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoZoom == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_submit;
            ImageView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.iv_face;
            FaceImageUCropView ivFace = ViewBindings.findChildViewById(rootView, id);
            if (ivFace == null) {
                break missingId;
            }

            id = R.id.layout_detect;
            ConstraintLayout layoutDetect = ViewBindings.findChildViewById(rootView, id);
            if (layoutDetect == null) {
                break missingId;
            }

            id = R.id.ly_bottom_btn;
            RelativeLayout lyBottomBtn = ViewBindings.findChildViewById(rootView, id);
            if (lyBottomBtn == null) {
                break missingId;
            }

            id = R.id.ly_detect_bottom;
            LinearLayout lyDetectBottom = ViewBindings.findChildViewById(rootView, id);
            if (lyDetectBottom == null) {
                break missingId;
            }

            id = R.id.ly_loading;
            FrameLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
            if (lyLoading == null) {
                break missingId;
            }

            // The root is cast here, between two lookups, without changing id. The cast cannot
            // take the break path, so a root of the wrong type throws ClassCastException at this
            // point.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            id = R.id.tv_loading;
            CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            id = R.id.zoom_tips;
            CustomTextView zoomTips = ViewBindings.findChildViewById(rootView, id);
            if (zoomTips == null) {
                break missingId;
            }

            // The root is passed twice: cast again as rootLayout and as rootView_ for the public
            // rootView field.
            return new ActivityFaceAnalysisBinding((RelativeLayout) rootView, btnAutoZoom, btnBack, btnSubmit,
                    ivFace, layoutDetect, lyBottomBtn, lyDetectBottom, lyLoading, rootView_, tvLoading, zoomTips);
        }
        // Appends the missing child's resource name to the exception message so the absent view
        // can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
