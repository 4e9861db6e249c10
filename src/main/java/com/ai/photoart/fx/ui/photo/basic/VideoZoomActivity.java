/*
 * Shows one video full screen with a shared-element transition from the tapped view, launched
 * through start the same way as the image viewer. onCreate closes at once unless the path is
 * non-empty and FileUtils accepts it as a video file. Otherwise loadVideo reads the video's size
 * from its metadata, resizes the video container so the shorter side matches the screen width, and
 * starts playback. Taps on the container or the video close the screen by reversing the
 * transition.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.ActivityBasicVideoZoomBinding;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.utils.FileUtils;

import java.io.IOException;

public class VideoZoomActivity extends BaseActivity {
    
    public static final String EXTRA_VIDEO_PATH = StringDecoder.decode("", "");
    
    private ActivityBasicVideoZoomBinding binding;
    
    private void onBackClick(View view) {
        finishAfterTransition();
    }

    private void onCloseClick(View view) {
        finishAfterTransition();
    }
    
    private void loadVideo(String videoPath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoPath);
        
        int videoWidth = 0;
        int videoHeight = 0;
        // A missing or non-numeric value leaves that dimension 0, which skips the resize below and
        // keeps the layout's own size.
        try {
            videoWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(videoWidth!=0 && videoHeight!=0) {
            int screenWidth = DeviceUtils.getScreenWidth(this);
            int viewWidth = screenWidth;
            int viewHeight = screenWidth;
            // Example with a screen width of 1080: a 1920x1080 video gives a 1920x1080 view, and a
            // 1080x1920 video gives 1080x1920. A square video takes the else branch and stays
            // 1080x1080, so the shorter side always equals the screen width.
            if( (float) videoWidth / (float) videoHeight > 1.f) {
                viewWidth = videoWidth * screenWidth / videoHeight;
            }else {
                viewHeight = videoHeight * screenWidth / videoWidth;
            }
            ViewGroup.LayoutParams layoutParams = binding.videoLayout.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            binding.videoLayout.setLayoutParams(layoutParams);
        }
        // The retriever is released before playback starts, whether or not the size was read.
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Playback begins even when no size could be read.
        binding.videoView.setVideoUri(videoPath);
        binding.videoView.resume();
    }

    public static void start(Activity activity, View transitionView, String videoPath) {
        Intent intent = new Intent(activity,VideoZoomActivity.class);
        // The transition pairs the two views only when the target view in this activity's layout
        // carries the same transition name.
        transitionView.setTransitionName(activity.getString(R.string.share_video_str));
        ActivityOptionsCompat view_opt = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                transitionView,activity.getString(R.string.share_video_str));
        Bundle bundle = view_opt.toBundle();

        intent.putExtra(EXTRA_VIDEO_PATH,videoPath);
        activity.startActivity(intent,bundle);
        // Zero resources turn off the default enter and exit animation, so only the shared-element
        // transition shows.
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBasicVideoZoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        binding.rootContainer.setOnClickListener(this::onBackClick);
        binding.videoView.setOnClickListener(this::onCloseClick);
        
        String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if(TextUtils.isEmpty(videoPath) || !FileUtils.isVideoFile(videoPath)) {
            finishAfterTransition();
            return;
        }
        
        loadVideo(videoPath);
    }
}
