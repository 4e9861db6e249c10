/*
 * Handles the outcome of face detection on the cropped image. A found face starts the upload of
 * the crop file with the detector's avatar flag. An error hides the loading overlay and shows an
 * error dialog with the detector's message resource.
 */
package com.ai.photoart.fx.ui.camera;

import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.ui.photo.basic.FaceDetectHelper;

class FaceDetectResultCallback implements FaceDetectHelper.FaceDetectCallback {

    final CropCallback cropCallback;
    final Uri resultUri;

    FaceDetectResultCallback(final CropCallback cropCallback, final Uri resultUri) {
        this.cropCallback = cropCallback;
        this.resultUri = resultUri;
    }

    @Override
    public void onFaceRect(RectF faceRect, boolean isAvatar) {
        // The rectangle is not used; only the crop file path and isAvatar go on to
        // uploadFaceImage.
        cropCallback.activity.uploadFaceImage(resultUri.getPath(), isAvatar);
    }

    @Override
    public void onError(int tipsRes) {
        // Shows no dialog when the activity has no binding.
        if (cropCallback.activity.binding == null) {
            return;
        }
        cropCallback.activity.binding.lyLoading.setVisibility(View.GONE);
        CommonDialogFragment.showErrorDialog(
                cropCallback.activity.getSupportFragmentManager(),
                tipsRes,
                new RetryDialogCallback(this));
    }

}
