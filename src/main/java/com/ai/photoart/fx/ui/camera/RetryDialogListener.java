/*
 * Callback for the face-detection error dialog: cancelling it restarts the owning camera screen's
 * preview.
 */
package com.ai.photoart.fx.ui.camera;

import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;

class RetryDialogListener implements CommonDialogFragment.CommonDialogCallback {
    final FaceDetectionHandler handler;

    RetryDialogListener(FaceDetectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cameraActivity.startCamera();
    }
}
