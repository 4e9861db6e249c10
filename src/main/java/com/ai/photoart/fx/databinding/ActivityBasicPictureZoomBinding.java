/*
 * Binds the zoom screen's layout. bind looks up a single PhotoView child by id and exposes the
 * root itself twice: privately for getRoot and publicly as rootLayout. A missing PhotoView makes
 * bind throw with that view's resource name.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityBasicPictureZoomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoView resultImage;

    @NonNull
    public final FrameLayout rootLayout;

    private ActivityBasicPictureZoomBinding(@NonNull FrameLayout rootView, @NonNull PhotoView resultImage,
            @NonNull FrameLayout rootLayout) {
        this.rootView = rootView;
        this.resultImage = resultImage;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBasicPictureZoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBasicPictureZoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false here and done manually below, which requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_basic_picture_zoom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBasicPictureZoomBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Only result_image is looked up, so it is the only id a break can report.
        missingId: {
            id = R.id.result_image;
            PhotoView resultImage = ViewBindings.findChildViewById(rootView, id);
            if (resultImage == null) {
                break missingId;
            }

            // rootLayout is the root view itself, taken by cast rather than by lookup. It can
            // never be missing and sets no id.
            FrameLayout rootLayout = (FrameLayout) rootView;

            return new ActivityBasicPictureZoomBinding((FrameLayout) rootView, resultImage, rootLayout);
        }
        // Appends the missing view's resource name to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
