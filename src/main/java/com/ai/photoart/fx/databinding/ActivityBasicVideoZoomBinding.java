/*
 * Binds the video zoom screen. bind looks up a frame and the video view inside the root by id, and
 * exposes the root both as the private root and as the public rootContainer. The two lookups run
 * in order, and the first absent one ends bind with an exception naming its id. Instances come
 * only from bind, so every field is non-null.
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
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

public final class ActivityBasicVideoZoomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final FrameLayout videoLayout;

    @NonNull
    public final ExoPlayerVideoView videoView;

    private ActivityBasicVideoZoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootContainer,
            @NonNull FrameLayout videoLayout, @NonNull ExoPlayerVideoView videoView) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.videoLayout = videoLayout;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBasicVideoZoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, leaving attachment to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBasicVideoZoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself; it is added only when attachToParent is true,
        // and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_basic_video_zoom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBasicVideoZoomBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The root doubles as rootContainer through a cast, done before any id is set. The
            // cast cannot take the break path, so a root of the wrong type surfaces as
            // ClassCastException.
            FrameLayout rootContainer = (FrameLayout) rootView;

            // From here each lookup records its id first, so a failure reports video_layout or
            // video_view, whichever is found missing first.
            id = R.id.video_layout;
            FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.video_view;
            ExoPlayerVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // rootView and rootContainer end up as the same object.
            return new ActivityBasicVideoZoomBinding((FrameLayout) rootView, rootContainer, videoLayout, videoView);
        }
        // Appends the failing id's resource name to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
