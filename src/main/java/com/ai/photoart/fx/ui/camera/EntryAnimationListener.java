package com.ai.photoart.fx.ui.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EntryAnimationListener extends AnimatorListenerAdapter {
    final FaceImageUCropView cropView;

    EntryAnimationListener(final FaceImageUCropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Whichever of image load and entry animation finishes last
        // removes the draw view and shows the overlay
        if (cropView.initialLoadDone) {
            cropView.drawView.reset();
            cropView.removeView(cropView.drawView);
            cropView.getCropImageView().setImageMatrix(cropView.targetMatrix);
            cropView.showOverlay();
        } else {
            cropView.initialLoadDone = true;
        }
    }
}
