/*
 * Receives the face-detection result for one saved image file on behalf of the camera screen. With
 * a face rectangle it hides the loader, closes the camera screen and opens the analysis screen
 * with the file path and rectangle. With an error code it shows an error dialog whose listener
 * restarts the camera.
 */
package com.ai.photoart.fx.ui.camera;

import android.graphics.RectF;
import android.view.View;

import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.ui.photo.basic.FaceDetectHelper;

import java.io.File;

class FaceDetectionHandler implements FaceDetectHelper.FaceDetectCallback {
    final SimpleCameraActivity cameraActivity;
    final File imageFile;

    FaceDetectionHandler(SimpleCameraActivity cameraActivity, File imageFile) {
        this.cameraActivity = cameraActivity;
        this.imageFile = imageFile;
    }

    @Override
    public void onFaceRect(RectF faceRect, boolean useOriginImageCrop) {
        //预防提前关闭页面
        if (cameraActivity.binding == null) {
            return;
        }
        cameraActivity.binding.lyLoading.setVisibility(View.GONE);
        // The camera screen is finished first, and the analysis screen is then started with that
        // finishing activity as its context.
        cameraActivity.finish();

        AnalysisFaceActivity.start(cameraActivity, cameraActivity.businessType, cameraActivity.style, cameraActivity.navigationType, imageFile.getAbsolutePath(), faceRect);
    }

    @Override
    public void onError(int tips) {
        //预防提前关闭页面
        if (cameraActivity.binding == null) {
            return;
        }
        cameraActivity.binding.lyLoading.setVisibility(View.GONE);
        // The error code goes straight to the dialog as its tips value, and the preview stays
        // stopped until the dialog is cancelled.
        CommonDialogFragment.showErrorDialog(cameraActivity.getSupportFragmentManager(), tips,
                new RetryDialogListener(this));
    }
}
