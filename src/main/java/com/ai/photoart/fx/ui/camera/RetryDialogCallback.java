/*
 * Callback for the face-detection error dialog that keeps the FaceDetectResultCallback which
 * showed it; cancelling the dialog runs no action here.
 */
package com.ai.photoart.fx.ui.camera;

import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;

class RetryDialogCallback implements CommonDialogFragment.CommonDialogCallback {

    final FaceDetectResultCallback faceDetectResultCallback;

    RetryDialogCallback(final FaceDetectResultCallback faceDetectResultCallback) {
        this.faceDetectResultCallback = faceDetectResultCallback;
    }

    @Override
    public void onCancel() {

    }

}
