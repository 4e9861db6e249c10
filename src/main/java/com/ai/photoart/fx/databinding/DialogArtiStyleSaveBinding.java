/*
 * Binds the dialog_arti_style_save layout to typed fields for a result preview and its actions.
 * These cover redraw, save and watermark controls, a result image and an ExoPlayerVideoView, a
 * share RecyclerView, title and tooltip texts, and the containers around them, all under a
 * FrameLayout root. inflate creates the tree and bind resolves thirteen children by id in a fixed
 * order. Any absent child aborts binding with a NullPointerException that names it, so every
 * public field is non-null once a binding exists.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

public final class DialogArtiStyleSaveBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout btnRedraw;

    @NonNull
    public final LinearLayout btnSave;

    @NonNull
    public final FrameLayout btnWatermark;

    @NonNull
    public final ImageView ivRedraw;

    @NonNull
    public final ImageView ivResultImg;

    @NonNull
    public final LinearLayout lyButton;

    @NonNull
    public final ConstraintLayout lyContainer;

    @NonNull
    public final CardView lyResult;

    @NonNull
    public final ExoPlayerVideoView resultVideo;

    /**
     * Found by the id root_view rather than taken from the root. It is a LinearLayout, so it
     * cannot be the FrameLayout held in rootView and returned by getRoot().
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView shareRecyclerview;

    @NonNull
    public final CustomTextView tvTitle;

    @NonNull
    public final CustomTextView tvToolTips;

    private DialogArtiStyleSaveBinding(
        @NonNull FrameLayout rootView,
        @NonNull LinearLayout btnRedraw,
        @NonNull LinearLayout btnSave,
        @NonNull FrameLayout btnWatermark,
        @NonNull ImageView ivRedraw,
        @NonNull ImageView ivResultImg,
        @NonNull LinearLayout lyButton,
        @NonNull ConstraintLayout lyContainer,
        @NonNull CardView lyResult,
        @NonNull ExoPlayerVideoView resultVideo,
        @NonNull LinearLayout rootLayout,
        @NonNull RecyclerView shareRecyclerview,
        @NonNull CustomTextView tvTitle,
        @NonNull CustomTextView tvToolTips
    ) {
        this.rootView = rootView;
        this.btnRedraw = btnRedraw;
        this.btnSave = btnSave;
        this.btnWatermark = btnWatermark;
        this.ivRedraw = ivRedraw;
        this.ivResultImg = ivResultImg;
        this.lyButton = lyButton;
        this.lyContainer = lyContainer;
        this.lyResult = lyResult;
        this.resultVideo = resultVideo;
        this.rootLayout = rootLayout;
        this.shareRecyclerview = shareRecyclerview;
        this.tvTitle = tvTitle;
        this.tvToolTips = tvToolTips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogArtiStyleSaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogArtiStyleSaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done by the following addView,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_arti_style_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogArtiStyleSaveBinding bind(@NonNull View rootView) {
        // Each of the thirteen lookups first stores its id here, so a break reports exactly the
        // view that failed. Example: if btn_redraw and btn_save resolve but btn_watermark does
        // not, id is R.id.btn_watermark when the break happens, and the later ten lookups never
        // run.
        int id;
        missingId: {
            id = R.id.btn_redraw;
            LinearLayout btnRedraw = ViewBindings.findChildViewById(rootView, id);
            if (btnRedraw == null) {
                break missingId;
            }

            id = R.id.btn_save;
            LinearLayout btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_watermark;
            FrameLayout btnWatermark = ViewBindings.findChildViewById(rootView, id);
            if (btnWatermark == null) {
                break missingId;
            }

            id = R.id.iv_redraw;
            ImageView ivRedraw = ViewBindings.findChildViewById(rootView, id);
            if (ivRedraw == null) {
                break missingId;
            }

            id = R.id.iv_result_img;
            ImageView ivResultImg = ViewBindings.findChildViewById(rootView, id);
            if (ivResultImg == null) {
                break missingId;
            }

            id = R.id.ly_button;
            LinearLayout lyButton = ViewBindings.findChildViewById(rootView, id);
            if (lyButton == null) {
                break missingId;
            }

            id = R.id.ly_container;
            ConstraintLayout lyContainer = ViewBindings.findChildViewById(rootView, id);
            if (lyContainer == null) {
                break missingId;
            }

            id = R.id.ly_result;
            CardView lyResult = ViewBindings.findChildViewById(rootView, id);
            if (lyResult == null) {
                break missingId;
            }

            id = R.id.result_video;
            ExoPlayerVideoView resultVideo = ViewBindings.findChildViewById(rootView, id);
            if (resultVideo == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so this match is a descendant
            // carrying the root_view id. If the layout put that id on the root alone, bind would
            // stop here.
            id = R.id.root_view;
            LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.share_recyclerview;
            RecyclerView shareRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (shareRecyclerview == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_tool_tips;
            CustomTextView tvToolTips = ViewBindings.findChildViewById(rootView, id);
            if (tvToolTips == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order, because several share a
            // type (five LinearLayouts, two ImageViews and two CustomTextViews), and a swap would
            // still compile.
            return new DialogArtiStyleSaveBinding((FrameLayout) rootView, btnRedraw, btnSave,
                    btnWatermark, ivRedraw, ivResultImg, lyButton, lyContainer, lyResult,
                    resultVideo, rootLayout, shareRecyclerview, tvTitle, tvToolTips);
        }
        // The exception message is the decoded text followed by the full resource name of the
        // missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
