/*
 * Handles the result of the uCrop save started by AnalysisFaceActivity.cropAndSaveImage. A
 * successful crop clears the activity's cropping flag, decodes the saved file on a background
 * thread and runs contour face detection on it. The detector gets a FaceDetectResultCallback that
 * carries the crop Uri on to the upload. A decode failure or a crop failure finishes the activity
 * with an image-not-found toast.
 */
package com.ai.photoart.fx.ui.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ai.art.face.R;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.ui.photo.basic.FaceDetectHelper;
import com.yalantis.ucrop.callback.BitmapCropCallback;

class CropCallback implements BitmapCropCallback {

    /**
     * Activity being served; package-private so FaceDetectResultCallback can reach its binding and
     * upload method.
     */
    final AnalysisFaceActivity activity;

    CropCallback(final AnalysisFaceActivity activity) {
        this.activity = activity;
    }

    private void showNotFoundAndFinish() {
        activity.finish();
        Toast.makeText(activity, R.string.image_not_found, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on a background thread, so finishing and the toast are posted to the UI thread.
     */
    private void detectFaceInCrop(Uri imageUri) {
        Bitmap cropBitmap = ImageUtils.decodeFileSafe(imageUri.getPath());
        if (cropBitmap == null) {
            activity.runOnUiThread(this::showNotFoundAndFinish);
            return;
        }
        FaceDetectHelper.getInstance().detectContour(cropBitmap, new FaceDetectResultCallback(this, imageUri));
    }

    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth,
                                int imageHeight) {
        activity.isCropping = false;
        // Decoding the cropped file is moved to a background thread; the loading overlay stays
        // visible for the detection and upload that follow.
        ThreadUtils.runOnBackground(() -> detectFaceInCrop(resultUri));
    }

    @Override
    public void onCropFailure(@NonNull Throwable t) {
        // 裁切失败，加载资源失败
        activity.isCropping = false;
        // Unlike the success path, this one hides the loading overlay before finishing.
        activity.binding.lyLoading.setVisibility(View.GONE);
        activity.finish();
        Toast.makeText(activity, R.string.image_not_found, Toast.LENGTH_LONG).show();
    }
}
