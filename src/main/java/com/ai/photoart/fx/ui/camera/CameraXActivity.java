/*
 * Abstract camera screen that binds a CameraX preview and still-image capture to its own lifecycle
 * and saves photos to a path chosen by the subclass. Subclasses supply the PreviewView, output
 * path and saved-photo hook, and call startCamera once the view exists. The provider future
 * completes on the main thread, where bindCamera builds both use cases at 4:3 and binds them to
 * the front or back camera. takePhoto works only after a successful bind, and its result reaches
 * onPhotoSaved and then the optional CaptureListener. switchCamera flips the lens flag and
 * rebinds.
 */
package com.ai.photoart.fx.ui.camera;

import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CameraXActivity extends BaseActivity {

    private final String tag = StringDecoder.decode("", "");
    private ImageCapture imageCapture = null;
    private VideoCapture<Recorder> videoCapture = null;
    private Recording recording = null;
    private ProcessCameraProvider cameraProvider;
    /**
     * True while the camera is unbound or a capture is running. Only bindCamera sets it false, and
     * takePhoto sets it true before capturing, so each capture needs another bind before the next
     * one.
     */
    private boolean isIdle = true;

    /**
     * Lens used on the next bind; subclasses may set it before calling startCamera.
     */
    protected boolean isFrontCamera;

    private CaptureListener captureListener;

    /**
     * Single-thread executor created in onCreate and shut down in onDestroy.
     */
    private ExecutorService executor;

    /**
     * Returns null when the provider lists no cameras, when a query throws, or when the requested
     * default front or back camera is absent; bindCamera treats null as no camera.
     */
    private CameraSelector selectCamera(ProcessCameraProvider processCameraProvider, boolean isFront) {

        CameraSelector cameraSelector;
        try {
            if (processCameraProvider.getAvailableCameraInfos().size() == 0) {
                return null;
            }
            cameraSelector = isFront ? CameraSelector.DEFAULT_FRONT_CAMERA
                    : CameraSelector.DEFAULT_BACK_CAMERA;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        boolean isCameraAvailable = false;
        try {
            isCameraAvailable = processCameraProvider.hasCamera(cameraSelector);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (isCameraAvailable) {
            return cameraSelector;
        } else {
            return null;
        }
    }

    private void showNoCameraToast() {
        Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Skips a destroyed or finishing activity and uses ROTATION_0 when the preview is not yet
     * attached to a display. All use cases are unbound before a camera is chosen, so a rebind or
     * switch never stacks old bindings. Errors from the future are printed and leave isIdle
     * unchanged.
     */
    private void bindCamera(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        try {
            int rotation =
                    getPreviewView().getDisplay() == null ? Surface.ROTATION_0  :
                            getPreviewView().getDisplay().getRotation();
            cameraProvider = cameraProviderFuture.get();

            // Set up the view finder use case to display camera preview
            Preview preview = new Preview.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                    .setTargetRotation(rotation)
                    .build();

            // Set up the capture use case to allow users to take photos
            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                    .setTargetRotation(rotation)
                    .build();

            cameraProvider.unbindAll();
            CameraSelector cameraSelector = selectCamera(cameraProvider, isFrontCamera);
            if (cameraSelector == null) {
                runOnUiThread(this::showNoCameraToast);
                return;
            }
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            cameraProvider.bindToLifecycle(this, cameraSelector, preview,
                    imageCapture);

            // isIdle becomes false only after binding and the surface provider are both in place.
            preview.setSurfaceProvider(getPreviewView().getSurfaceProvider());

            isIdle = false;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected abstract void onPhotoSaved(@NonNull Uri uri);

    @NonNull
    protected abstract String getOutputPath();

    protected abstract PreviewView getPreviewView();

    protected abstract void onCameraReady();

    protected void onPrepareCamera() {}

    /**
     * Returns without capturing until a camera is bound and not busy.
     */
    protected void takePhoto() {
        if (imageCapture == null) {
            return;
        }

        if (cameraProvider == null) {
            return;
        }

        if (isIdle) {
            StringDecoder.decode("", "");
            return;
        }

        StringDecoder.decode("", "");
        String outputPath = getOutputPath();
        // Create output file to hold the image
        File photoFile = new File(outputPath);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(
                photoFile
        ).build();
        // Setup image capture listener which is triggered after photo has been taken
        isIdle = true;
        // isIdle was set true just before this, so a second tap cannot start another capture; both
        // callbacks run on the main executor.
        imageCapture.takePicture(
                outputFileOptions,
                ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        StringDecoder.decode("", "");
                        new StringBuilder().append(StringDecoder.decode("", ""))
                                .append(exception.getImageCaptureError());
                        exception.printStackTrace();
                        // An error only notifies the listener, and isIdle stays true.
                        if (captureListener != null) {
                            captureListener.onCaptureError();
                        }
                    }

                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        // When the saved Uri is null, neither onPhotoSaved nor the listener runs.
                        Uri savedUri = outputFileResults.getSavedUri();
                        if (savedUri != null) {
                            onPhotoSaved(savedUri);
                            if (captureListener != null) {
                                captureListener.onCaptureSaved(savedUri);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindCamera();
        if (executor != null) {
            executor.shutdown();
        }
    }

    protected void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    /**
     * Returns early when the subclass has no preview view yet; otherwise bindCamera runs on the
     * main executor once the provider is ready.
     */
    protected void startCamera() {
        if (getPreviewView() == null) {
            StringDecoder.decode("", "");
            return;
        }
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            bindCamera(cameraProviderFuture);
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Releases every bound use case; it does nothing before the provider has been obtained.
     */
    protected void unbindCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    protected void switchCamera() {
        // XOR with true flips the flag, so false becomes true and true becomes false; startCamera
        // then rebinds to the other lens.
        isFrontCamera ^= true;
        startCamera();
    }

    /**
     * Optional observer set through setCaptureListener; onCaptureSaved follows onPhotoSaved and
     * receives the same Uri.
     */
    public interface CaptureListener {
        void onCaptureSaved(Uri uri);

        void onCaptureError();
    }
}
