/*
 * Shows a face photo in a cropping view, first animating a preview bitmap into a framing that fits
 * the detected face oval and then handing that framing to the interactive crop image. setImageData
 * configures the crop and overlay views, hides the overlay and starts loading the image file.
 * setFaceBitmap sets the preview bitmap and its size, then posts startFaceAnimation after layout.
 * That method computes targetMatrix and animates the full-screen draw view's matrix toward it over
 * 500 ms. Image loading and the animation each check and set the shared initialLoadDone flag, so
 * whichever finishes second removes the draw view, applies targetMatrix to the crop image and
 * shows the overlay. After that, each touch release reports through CropListener whether the image
 * still matches targetMatrix.
 */
package com.ai.photoart.fx.ui.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

public class FaceImageUCropView extends UCropView {

    /**
     * Crop frame width divided by height, used both for the crop view's aspect ratio and for the
     * crop area in applyFaceOval.
     */
    private final float heightRatio = 0.8f;
    private CropListener listener;
    /**
     * Shared with EntryAnimationListener: the first of image load and entry animation to finish
     * sets it, and the second does the hand-off.
     */
    boolean initialLoadDone;
    /**
     * Final framing of the face, rebuilt in place by applyFaceOval and used as the end point of
     * both animations and the reference for the settle check.
     */
    final Matrix targetMatrix = new Matrix();
    FaceImageDrawView drawView;
    /**
     * Preview bitmap size from setFaceBitmap; getStartMatrix and applyFaceOval divide by these
     * values, so they must be set first.
     */
    private float imageWidth;
    private float imageHeight;

    public FaceImageUCropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawView();
        setupTransformListeners();
    }

    public FaceImageUCropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawView();
        setupTransformListeners();
    }

    /**
     * Fit-center matrix for the preview. For example, a 1000x1000 image in a 1080x1920 view takes
     * min(1.08, 1.92) = 1.08, is scaled to 1080x1080, and is shifted by dx 0 and dy 420.
     */
    private Matrix getStartMatrix() {
        // FIT_CENTER → compute scale = min(widthScale, heightScale)
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float widthScale = viewWidth / imageWidth;
        float heightScale = viewHeight / imageHeight;
        float scale = Math.min(widthScale, heightScale);

        int scaledWidth = (int) (imageWidth * scale);
        int scaledHeight = (int) (imageHeight * scale);
        int dx = (viewWidth - scaledWidth) / 2;
        int dy = (viewHeight - scaledHeight) / 2;

        Matrix startMatrix = new Matrix();
        startMatrix.setScale(scale, scale);
        startMatrix.postTranslate(dx, dy);

        return startMatrix;
    }

    /**
     * Computes the target matrix that frames the face oval inside the crop area.
     */
    private void applyFaceOval(RectF ovalRegion) {
        // ovalRegion is in bitmap pixels, the same space as imageWidth and imageHeight.
        float imageLeft = ovalRegion.left;
        float imageRight = ovalRegion.right;
        float imageTop = ovalRegion.top;
        float imageBottom = ovalRegion.bottom;
        // Padding around the oval: 25 on left/right/bottom, 50 on top
        Rect cropPadding = new Rect(25, 50, 25, 25);
        // Adjust oval region
        imageLeft -= cropPadding.left;
        // Each padded edge is clamped to the image, so an oval left edge of 10 becomes max(0, 10 -
        // 25) = 0.
        imageLeft = Math.max(0, imageLeft);
        imageTop -= cropPadding.top;
        imageTop = Math.max(0, imageTop);
        imageRight += cropPadding.right;
        imageRight = Math.min(imageWidth, imageRight);
        imageBottom += cropPadding.bottom;
        imageBottom = Math.min(imageHeight, imageBottom);

        RectF imageCropRegion = new RectF(imageLeft, imageTop, imageRight, imageBottom);

        // Crop area size in view coordinates
        float viewCropRectW = getHeight() * heightRatio;
        float viewCropRectH = getHeight();
        // Scale so the image covers the crop area
        float scale = Math.max(viewCropRectW / imageWidth, viewCropRectH / imageHeight);
        // Scaled image sizes
        float scaledImageWidth = imageWidth * scale;
        float scaledImageHeight = imageHeight * scale;
        // Translations needed to center the image
        float translateX = (getWidth() - scaledImageWidth) / 2f;
        float translateY = (getHeight() - scaledImageHeight) / 2f;

        targetMatrix.setScale(scale, scale);
        targetMatrix.postTranslate(translateX, translateY);

        // Image center
        float imageCenterX = imageWidth / 2f;
        float imageCenterY = imageHeight / 2f;
        // Offset of the crop region center from the image center, in view scale
        float cropOffsetX = imageCenterX - imageCropRegion.centerX();
        float cropOffsetY = imageCenterY - imageCropRegion.centerY();
        cropOffsetX *= scale;
        cropOffsetY *= scale;
        // Scaled crop region sizes
        float scaledCroppedWidth = imageCropRegion.width() * scale;
        float scaledCroppedHeight = imageCropRegion.height() * scale;

        float widthRatio = scaledCroppedWidth / viewCropRectW;
        float zoomScale = scale;
        // If the padded region would fill less than a third of the crop width, zoom so that it
        // fills exactly a third. For example, 200 of 800 px gives a ratio of 0.25, a zoom of 1.333
        // and a region width of about 267 px.
        if (widthRatio < 0.33333334f) {
            // Crop region narrower than a third of the crop area: zoom in
            float scaleTo = 0.33333334f / widthRatio;
            zoomScale = scale * scaleTo;
        }
        // Minimum ratio of face oval area to crop area
        float minRatio = RemoteConfigManager.getInstance().getLowRatio() + 0.01f;
        float targetAreaRatio = minRatio;
        // Ratio calculated on scaled sizes
        float areaRatio = (ovalRegion.width() * scale * ovalRegion.height() * scale) / (viewCropRectW * viewCropRectH);
        // If the calculated ratio is smaller than the min ratio,
        // increase the scale to get the ratio to the min ratio
        if (areaRatio < targetAreaRatio) {
            // Area grows with the square of the scale, hence the square root. For example, an
            // areaRatio of 0.1 against a target of 0.4 needs twice the scale.
            float scaleTo = (float) Math.sqrt(targetAreaRatio / areaRatio);
            scaleTo *= scale;
            // Scale for area ratio shouldn't be less than required for image width
            if (zoomScale < scaleTo) {
                zoomScale = scaleTo;
            }
        }
        float viewCenterX = getWidth() / 2f;
        float viewCenterY = getHeight() / 2f;
        float viewCropRegionLeft = (getWidth() - viewCropRectW) / 2f;
        float viewCropRegionTop = (getHeight() - viewCropRectH) / 2f;
        float viewCropRegionRight = viewCropRegionLeft + viewCropRectW;
        float viewCropRegionBottom = viewCropRegionTop + viewCropRectH;
        // Get the scaled crop rect image regions
        float centerX = (getWidth() / 2f) - cropOffsetX;
        float centerY = (getHeight() / 2f) - cropOffsetY;
        float left = centerX - scaledCroppedWidth / 2f;
        float top = centerY - scaledCroppedHeight / 2f;
        float right = scaledCroppedWidth / 2f + centerX;
        float bottom = scaledCroppedHeight / 2f + centerY;
        // Distance from image region to crop rect
        float distLeft = left - viewCropRegionLeft;
        float distTop = top - viewCropRegionTop;
        float distRight = viewCropRegionRight - right;
        float distBottom = viewCropRegionBottom - bottom;
        // Shift the x and y axis if needed
        float shiftX = 0;
        float shiftY = 0;
        // The region is moved back inside by the overshoot. Left takes priority over right, and
        // top over bottom, when both overshoot.
        if (distLeft < 0) {
            shiftX = -distLeft;
        } else if (distRight < 0) {
            shiftX = distRight;
        }
        if (distTop < 0) {
            shiftY = -distTop;
        } else if (distBottom < 0) {
            shiftY = distBottom;
        }
        // Shift the image region if needed to cover the top crop region
        targetMatrix.postTranslate(shiftX, shiftY);
        // Scaled distances, each compared against the unscaled opposite distance
        float scaledDistLeft = distLeft * zoomScale;
        // These flags decide whether to anchor the zoom at a view edge instead of the computed
        // focus point.
        boolean canZoomFromLeft = scaledDistLeft <= distRight - scaledDistLeft;
        float scaledDistTop = distTop * zoomScale;
        boolean canZoomFromTop = scaledDistTop <= distBottom - scaledDistTop;
        float scaledDistRight = distRight * zoomScale;
        boolean canZoomFromRight = scaledDistRight <= distLeft - scaledDistRight;
        float scaledDistBottom = distBottom * zoomScale;
        boolean canZoomFromBottom = scaledDistBottom <= distTop - scaledDistBottom;
        float scaleDiff = zoomScale / scale;
        float factor = scaleDiff - 1;
        // Focus point that brings the crop region center to the view center while scaling by scaleDiff
        float focusX = (centerX * scaleDiff - viewCenterX) / factor;
        float focusY = (centerY * scaleDiff - viewCenterY) / factor;

        if (canZoomFromLeft) {
            focusX = 0;
        } else if (canZoomFromRight) {
            focusX = getWidth();
        }
        if (canZoomFromTop) {
            focusY = 0;
        } else if (canZoomFromBottom) {
            focusY = getHeight();
        }
        // When no extra zoom was chosen, scaleDiff is 1 and factor is 0, so the division above
        // gives no usable focus point and the zoom step is skipped.
        if (factor != 0) {
            targetMatrix.postScale(scaleDiff, scaleDiff, focusX, focusY);
        }
    }

    /**
     * Blends each of the nine matrix entries linearly: 0 returns start, 1 returns end, and 0.5
     * turns scales of 1 and 2 into 1.5.
     */
    private Matrix interpolateMatrix(Matrix start, Matrix end, float value) {
        Matrix result = new Matrix();

        float[] startValues = new float[9];
        start.getValues(startValues);
        float[] endValues = new float[9];
        end.getValues(endValues);
        float[] current = new float[9];
        for (int i = 0; i < current.length; i++) {
            current[i] = startValues[i] + (endValues[i] - startValues[i]) * value;
        }
        result.setValues(current);

        return result;
    }

    /**
     * The visibility check makes repeat calls no-ops, so onOverlayShown fires once per hand-off.
     * It also turns back on the scaling that setImageData disabled, and makes the image snap to
     * the crop bounds.
     */
    final void showOverlay() {
        if (getOverlayView().getVisibility() == VISIBLE) return;

        getOverlayView().setVisibility(VISIBLE);
        getCropImageView().setScaleEnabled(true);
        getCropImageView().setImageToWrapCropBounds(true);
        if (listener != null) listener.onOverlayShown();
    }

    private void setupTransformListeners() {
        // The touch listener returns false, so the crop view still receives the event and handles
        // the gesture.
        getCropImageView().setOnTouchListener((v, event) -> onCropTouch(v, event));
        getCropImageView().setTransformImageListener(new TransformImageView.TransformImageListener() {

            private boolean loadCompleted;

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }

            private void resetDrawOverlay() {
                drawView.reset();
                removeView(drawView);
                getCropImageView().setImageMatrix(targetMatrix);
                showOverlay();
            }

            @Override
            public void onLoadComplete() {
                // Later onLoadComplete calls are ignored, so the hand-off check runs only for the
                // first load.
                if (loadCompleted) {
                    return;
                }
                loadCompleted = true;
                // Whichever of image load and entry animation finishes last
                // removes the draw view and shows the overlay
                if (initialLoadDone) {
                    // Load finished after the animation, so the hand-off happens here, 300 ms
                    // later; otherwise EntryAnimationListener does it when the animation ends.
                    postDelayed(() -> resetDrawOverlay(), 300);
                } else {
                    initialLoadDone = true;
                }
            }

            @Override
            public void onLoadFailure(@NonNull Exception cause) {
                if (listener != null) {
                    listener.onCropFailed();
                }
            }
        });
    }

    /**
     * Adds the face drawing view on top of the crop view.
     */
    private void initDrawView() {
        // The draw view is added as the last child, so it sits on top. Its black background hides
        // the crop image, and because it is clickable it consumes touches until it is removed.
        drawView = new FaceImageDrawView(getContext());
        drawView.setScaleType(ImageView.ScaleType.MATRIX);
        drawView.setBackgroundResource(R.color.color_black_900);
        drawView.setClickable(true);
        drawView.setFocusable(true);
        addView(drawView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Treats two matrices as equal when the sum of absolute differences over all nine entries is
     * below 1. Translation entries are in pixels, so a shift of about one pixel already makes them
     * differ.
     */
    private boolean matricesNearlyEqual(Matrix a, Matrix b) {
        float[] aValues = new float[9];
        a.getValues(aValues);
        float[] bValues = new float[9];
        b.getValues(bValues);
        float totalDiff = 0;
        for (int i = 0; i < 9; i++) {
            totalDiff += Math.abs(aValues[i] - bValues[i]);
        }
        totalDiff = Math.abs(totalDiff);
        return totalDiff < 1f;
    }

    private void notifyCropSettled() {
        if (listener != null) {
            Matrix currentMatrix = getCropImageView().getImageMatrix();
            // matched is true when the user's pan or zoom has left the image within tolerance of
            // targetMatrix.
            listener.onCropSettled(matricesNearlyEqual(currentMatrix, targetMatrix));
        }
    }

    private boolean onCropTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // The 200 ms delay is longer than the 100 ms wrap-to-bounds animation set in
            // setImageData, so the matrix is read after the image snaps back.
            postDelayed(() -> notifyCropSettled(), 200);
        }
        return false;
    }

    private void animateCropMatrix(Matrix startMatrix, ValueAnimator valueAnimator) {
        // The animated value runs linearly from 0 to 1 and is used directly as the blend fraction.
        float fraction = (float) valueAnimator.getAnimatedValue();
        Matrix interpolated = interpolateMatrix(startMatrix, targetMatrix, fraction);
        getCropImageView().setImageMatrix(interpolated);
    }

    private void animateDrawMatrix(Matrix startMatrix, ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue();
        Matrix interpolated = interpolateMatrix(startMatrix, targetMatrix, fraction);
        drawView.setImageMatrix(interpolated);
    }

    /**
     * applyFaceOval must run before the animator starts, because the update listener reads
     * targetMatrix on every frame.
     */
    private void startFaceAnimation(RectF faceOvalRegion) {
        // Find the target for final matrix
        applyFaceOval(faceOvalRegion);
        Matrix startMatrix = getStartMatrix();
        drawView.setImageMatrix(startMatrix);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        // When the animation ends, the listener either does the hand-off or sets initialLoadDone,
        // depending on whether the load has already completed.
        animator.addListener(new EntryAnimationListener(this));
        animator.addUpdateListener(a -> animateDrawMatrix(startMatrix, a));
        animator.start();
    }

    private void applyAspectRatio() {
        // Applied 200 ms after setImageUri starts the load, using the same width-to-height ratio
        // as the crop area in applyFaceOval.
        getCropImageView().setTargetAspectRatio(heightRatio);
    }

    /**
     * Sets the preview bitmap and records its size. The animation is posted so that it runs after
     * layout, when getWidth and getHeight are available.
     */
    public void setFaceBitmap(Bitmap bm, RectF faceOvalRegion) {
        drawView.setImageBitmap(bm);
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        post(() -> startFaceAnimation(faceOvalRegion));
    }

    public void setImageData(String imagePath) {
        getCropImageView().setPadding(0, 0, 0, 0);
        getCropImageView().setMaxBitmapSize(0);
        getCropImageView().setMaxScaleMultiplier(10);
        getCropImageView().setImageToWrapCropBoundsAnimDuration(100L);
        getCropImageView().setRotateEnabled(false);
        getCropImageView().setScaleEnabled(true);
        getOverlayView().setFreestyleCropEnabled(false);
        getOverlayView().setDimmedColor(getResources().getColor(R.color.ucrop_color_default_dimmed));
        getOverlayView().setCircleDimmedLayer(false);
        getOverlayView().setShowCropFrame(true);
        getOverlayView().setPadding(0, 0, 0, 0);
        getOverlayView().setCropFrameColor(getResources().getColor(R.color.ucrop_color_default_crop_frame));
        getOverlayView().setCropFrameStrokeWidth(1);
        getOverlayView().setShowCropGrid(true);
        getOverlayView().setCropGridRowCount(2);
        getOverlayView().setCropGridColumnCount(2);
        getOverlayView().setCropGridColor(getResources().getColor(R.color.ucrop_color_default_crop_grid));
        getOverlayView().setCropGridStrokeWidth(1);

        // Hide until draw animation ends
        getOverlayView().setVisibility(INVISIBLE);
        getCropImageView().setScaleEnabled(false);

        // source is the image file to crop, and target is a file in the album directory whose name
        // starts with the current time in milliseconds.
        Uri source = Uri.fromFile(new File(imagePath));
        String saveName = System.currentTimeMillis() + StringDecoder.decode("", "");
        Uri target = Uri.fromFile(new File(MediaFiles.getAlbumDir().getAbsolutePath() + File.separator + saveName));
        if (source == null || target == null) {
            if (listener != null) {
                listener.onCropFailed();
            }
            return;
        }
        try {
            getCropImageView().setImageUri(source, target);
            postDelayed(() -> applyAspectRatio(), 200);
        } catch (Exception ignore) {
            if (listener != null) {
                listener.onCropFailed();
            }
        }
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Animates the crop image over 300 ms from its current matrix back to targetMatrix, for
     * example to undo the user's changes.
     */
    public void animateToTargetMatrix() {
        Matrix startMatrix = getCropImageView().getImageMatrix();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> animateCropMatrix(startMatrix, a));
        animator.start();
    }

    /**
     * Callbacks are called only while a listener is set; clearListener stops the touch-settle,
     * overlay-shown and failure notifications.
     */
    public interface CropListener {
        void onCropSettled(boolean matched);

        void onOverlayShown();

        void onCropFailed();
    }
}
