/*
 * Receives the outcome of a video download started by PhotoStyleViewModel and reports it back to
 * that model. A failed request becomes error code -1. A completed one is measured for its
 * width-to-height ratio and posted as a result flagged true, so the observer treats the saved file
 * as video.
 */
package com.ai.photoart.fx.ui.photo.viewmodel;

import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.PhotoStyleParamsResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    final PhotoStyleViewModel viewModel;
    final FacemeStyle style;
    final String videoPath;

    DownloadCallback(PhotoStyleViewModel viewModel, FacemeStyle style, String videoPath) {
        this.viewModel = viewModel;
        this.style = style;
        this.videoPath = videoPath;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        viewModel.postError(style, -1);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Stays 1.0 when the metadata can't be read or parsed, since a missing dimension makes
        // parseInt throw; a 720x1280 video gives 0.5625.
        float ratio = 1.0f;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            ratio = Integer.parseInt(mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) * 1.0f
                    / Integer.parseInt(mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PhotoStyleParamsResult paramsResult = new PhotoStyleParamsResult(style, videoPath, ratio, true);
        viewModel.postResult(style, paramsResult);
    }
}
