/*
 * Camera screen that starts on the front lens, captures one photo, prepares it and hands it to
 * face detection. onCreate reads the launch extras and wires the buttons and one-time layout
 * sizing through onCameraReady. It then either starts the preview or shows a permission mask;
 * onResume rebinds the camera while permission is held, and onStop unbinds it. When onPhotoSaved
 * reports a file, the loader is shown, the camera is unbound and processCapturedImage runs on
 * captureExecutor to rotate, shrink, mirror, save and detect. FaceDetectionHandler or
 * onCaptureFailed later hides the loader and either opens the analysis screen or restarts the
 * preview.
 */
package com.ai.photoart.fx.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.common.utils.PermissionUtils;
import com.ai.photoart.fx.databinding.ActivitySimpleCameraBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.dialog.CamTipsDialogFragment;
import com.ai.photoart.fx.ui.photo.basic.FaceDetectHelper;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;
import com.vellaria.ad.manager.AdBannerView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleCameraActivity extends CameraXActivity {

    public static final int REQUEST_CODE_CAMERA = 2001;
    /**
     * Both codes mark a camera request. The settings code is used when a rationale should be
     * shown, and a denial under it is left alone rather than opening app details.
     */
    public static final int REQUEST_CODE_CAMERA_SETTINGS = 2002;

    /**
     * A storage result opens the photo picker only if no entry in grantResults is denied.
     */
    public static final int REQUEST_CODE_STORAGE = 2003;

    /**
     * Extra keys written by start and startClearTop and read back by readIntentExtras, so both
     * sides must use these constants.
     */
    public static final String EXTRA_BUSINESS_TYPE = StringDecoder.decode("", "");
    public static final String EXTRA_STYLE = StringDecoder.decode("", "");

    public static final String EXTRA_NAVIGATION_TYPE = StringDecoder.decode("", "");

    /**
     * Set in onCreate; FaceDetectionHandler checks it for null before touching any view.
     */
    ActivitySimpleCameraBinding binding;

    /**
     * Worker pool for processCapturedImage, so decoding, scaling and saving stay off the main
     * thread.
     */
    ExecutorService captureExecutor = Executors.newCachedThreadPool();

    /**
     * Longest side in pixels allowed for the processed photo: larger captures are scaled down to
     * it, and smaller ones keep scale 1.
     */
    private final float maxImageSize = 1080;

    @Nullable
    String businessType;

    @Nullable
    BaseStyle style;

    /**
     * Falls back to 0 when the extra is missing, and is passed on unchanged to the photo picker
     * and the analysis screen.
     */
    @NavigationType
    int navigationType;

    private void bindInsetsListener() {
        binding.rootLayout.setOnApplyWindowInsetsListener((v, insets) -> applyWindowInsets(v, insets));
    }

    private void pickFromGallery() {
        openPhotoSelect();
    }

    /**
     * Turns the saved file's EXIF orientation into degrees for the rotate step; for example,
     * ORIENTATION_ROTATE_270 gives 270. An unreadable file, a missing tag (read as -1) or any
     * other orientation, including the mirrored ones, yields 0.
     */
    private int getImageRotation(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotation = 0;
        if (exif == null) {
            return rotation;
        }
        int orientation = exif.getAttributeInt(StringDecoder.decode("", ""), -1);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotation = 0;
        }

        return rotation;
    }

    private boolean hasCameraPermission() {
        return PermissionUtils.isPermissionGranted(StringDecoder.decode("", ""), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds a path in the album directory with the current time in milliseconds between a fixed
     * prefix and suffix, so captures taken in different milliseconds get distinct names.
     */
    @NonNull
    private String createOutputPath() {
        return MediaFiles.getAlbumDir().getAbsolutePath()
                + StringDecoder.decode("", "")
                + System.currentTimeMillis()
                + StringDecoder.decode("", "");
    }

    /**
     * 关闭页面
     */
    private void exitActivity() {
        finish();
    }

    private void openPhotoSelect() {
        PhotoSelectActivity.start(this, businessType, style, navigationType);
    }

    /**
     * 拍照
     */
    private void capturePhoto() {
        takePhoto();
    }

    /**
     * Sizes the preview to a 3:4 portrait frame of the screen width and gives what is left, minus
     * the banner, to the bottom controls. Example at density 3 on a 1080x2340 screen without VIP:
     * the preview is 1080*4/3 = 1440, the banner 210, and empty = 2340-1440-210 = 690. That is at
     * least the 360 minimum, so the filler stays visible and the bottom gets 690. On a 1080x1920
     * screen, empty is 270, so the filler is hidden and the bottom is held at 360.
     */
    private void updateLayoutSize() {
        final int screenWidth = DeviceUtils.getScreenWidth(this);
        final int screenHeight = DeviceUtils.getScreenHeight(this);
        final int adHeight = SettingsManager.hasVip(this) ? 0 : DeviceUtils.dpToPx(this, 70.0F);
        final int minBottomHeight = DeviceUtils.dpToPx(this, 120);
        final int previewHeight = screenWidth * 4;
        final int emptyHeight = (int) (screenHeight - (previewHeight / 3f) - adHeight);

        final int hintHeight = Math.max(emptyHeight, minBottomHeight);

        // The filler shows only when the leftover space reaches the minimum; otherwise the bottom
        // layout is forced up to the minimum height instead.
        binding.fillSpace.setVisibility(emptyHeight < minBottomHeight ? View.GONE : View.VISIBLE);
        binding.previewView.getLayoutParams().height = (previewHeight / 3);
        binding.previewView.requestLayout();

        binding.layoutBottom.getLayoutParams().height = hintHeight;
        binding.layoutBottom.requestLayout();
    }

    /**
     * Sends one analytics event carrying the business type; any exception is printed and
     * swallowed, so reporting cannot break the caller.
     */
    private void logImageData(String path) {
        try {
            AnalyticsReporter.logEventWithLists(StringDecoder.decode("", ""),
                    Arrays.asList(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")),
                    Arrays.asList(
                            businessType,
                            StringDecoder.decode("", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchCamera2() {
        switchCamera();
    }

    private void hideProgress() {
        // Makes the permission mask INVISIBLE, so it keeps its space in the layout; it is called
        // once camera permission is held.
        binding.lyPermission.setVisibility(View.INVISIBLE);
    }

    private void setupClickListeners() {

        binding.btnBack.setOnClickListener(v -> onCloseClick(v));
        binding.btnEnable.setOnClickListener(v -> onPermissionClick(v));

        // ad
        if (!SettingsManager.hasVip(this)) {
            // Non-VIP users get the ad container sized to the banner height reported by
            // AdBannerView, while VIP users keep the height from the layout.
            final int adHeight = AdBannerView.getAdHeight(this);
            ViewGroup.LayoutParams lp = binding.adContainer.getLayoutParams();
            lp.height = adHeight;
            binding.adContainer.setLayoutParams(lp);
        }
    }

    /**
     * Pads the root by the bottom system inset and lowers the title bar by the top inset, then
     * returns the insets as received.
     */
    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        final int statusBarTopMargin = insets.getSystemWindowInsetTop();
        final int navigationBottomMargin = insets.getSystemWindowInsetBottom();

        binding.rootLayout.setPadding(0, 0, 0, navigationBottomMargin);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.titleLayout.getLayoutParams();
        params.topMargin = statusBarTopMargin;
        binding.titleLayout.setLayoutParams(params);
        return insets;
    }

    /**
     * Runs on captureExecutor. A null decode, any exception or an OutOfMemoryError each post
     * onCaptureFailed to the UI thread, which hides the loader and restarts the preview.
     */
    private void processCapturedImage(Uri savedUri) {
        try {
            File file = null;
            final Bitmap src = ImageUtils.decodeFileSafe(savedUri.getPath());
            if (src == null) {
                runOnUiThread(this::onCaptureFailed);
                return;
            }

            float scale = 1;
            // Example: a 3000x4000 capture gives scale 1080/4000 = 0.27, so its longest side
            // becomes 1080, while an 800x600 capture keeps scale 1.
            if (src.getWidth() > maxImageSize || src.getHeight() > maxImageSize) {
                scale = maxImageSize / Math.max(src.getWidth(), src.getHeight());
            }
            final Matrix imageMatrix = new Matrix();
            // Rotation is applied before the scale and the mirror, so the front-camera flip swaps
            // the left and right of the upright image.
            imageMatrix.postRotate(getImageRotation(savedUri.getPath()));
            imageMatrix.postScale(scale, scale);

            if (isFrontCamera) {
                imageMatrix.postScale(-1, 1);
            }

            final Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), imageMatrix, true);

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            //save
            file = MediaFiles.saveBitmap(bitmap, ImageMimeType.JPEG);
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            // 检测人脸
            FaceDetectHelper.getInstance().detectContour(bitmap, new FaceDetectionHandler(this, file));

        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught alongside exceptions, since full-size captures are
            // decoded and copied in memory here.
            e.printStackTrace();
            runOnUiThread(this::onCaptureFailed);
        }
    }

    /**
     * Touches views and restarts the preview that onPhotoSaved unbound, so it must run on the UI
     * thread.
     */
    private void onCaptureFailed() {
        binding.lyLoading.setVisibility(View.GONE);
        startCamera();
    }

    private void onSwitchCameraClick(View view) {
        switchCamera2();
    }

    private void onCaptureClick(View view) {
        capturePhoto();
    }

    private void onGalleryClick(View view) {
        pickFromGallery();
    }

    private void onCloseClick(View view) {
        exitActivity();
    }

    private void onPermissionClick(View view) {
        requestCameraPermission();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            businessType = intent.getStringExtra(EXTRA_BUSINESS_TYPE);
            style = intent.getParcelableExtra(EXTRA_STYLE);
            navigationType = intent.getIntExtra(EXTRA_NAVIGATION_TYPE, 0);
        }
    }

    private void requestCameraPermission() {
        // A request made while a rationale should be shown uses the settings code, which makes a
        // later denial end quietly in onRequestPermissionsResult.
        final int requestCode = PermissionUtils.shouldShowRationale(this, StringDecoder.decode("", "")) ? REQUEST_CODE_CAMERA_SETTINGS : REQUEST_CODE_CAMERA;
        PermissionUtils.requestPermissions(this, requestCode, StringDecoder.decode("", ""));
    }

    private void bindCamera() {
        startCamera();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    private void showCamTipsIfNeeded() {
        // Shows the tips dialog while SettingsManager still reports a first launch, and bumps the
        // launch count each time it does.
        if (SettingsManager.isFirstLaunch(this)) {
            SettingsManager.incrementFirstLaunchCount(this);
            CamTipsDialogFragment.showTips(getSupportFragmentManager());
        }
    }

    private void showPermissionMask() {
        binding.lyPermission.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySimpleCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindInsetsListener();

        readIntentExtras();
        // Called directly here to select the front camera and wire the capture buttons and the
        // one-time layout sizing before the preview starts.
        onCameraReady();
        setupClickListeners();

        if (hasCameraPermission()) {
            hideProgress();
            startCamera();
            showCamTipsIfNeeded();
        } else {
            // Without permission only the mask is shown; its enable button later calls
            // requestCameraPermission.
            showPermissionMask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CAMERA_SETTINGS) {
            // Camera results re-check the permission itself rather than reading grantResults.
            if (hasCameraPermission()) {
                hideProgress();
                startCamera();
                showCamTipsIfNeeded();
            } else {
                // A denial stays silent if the request was made under the rationale code or a
                // rationale can still be shown. Otherwise, typically after the user chose not to
                // be asked again, app details are opened so the permission can be granted there.
                if (requestCode == REQUEST_CODE_CAMERA_SETTINGS
                        || PermissionUtils.shouldShowRationale(this, permissions)) {
                    return;
                }
                DeviceUtils.openAppDetails(this);
            }
            return;
        }

        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty grantResults array counts as granted and opens the picker.
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                openPhotoSelect();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //ad
        AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));

        // Rebinding on each resume pairs with the unbind in onStop, so coming back from the
        // background brings the preview back.
        final boolean hasPermission = PermissionUtils.isPermissionGranted(StringDecoder.decode("", ""), this);
        if (hasPermission) {
            bindCamera();
            hideProgress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindCamera();
    }

    @Override
    protected void onPhotoSaved(@NonNull Uri savedUri) {
        // The camera stays unbound until onCaptureFailed, a cancel of the error dialog or the next
        // onResume starts it again.
        binding.lyLoading.setVisibility(View.VISIBLE);
        unbindCamera();
        captureExecutor.execute(() -> processCapturedImage(savedUri));
    }

    @NonNull
    @Override
    protected String getOutputPath() {
        return createOutputPath();
    }

    @Override
    protected PreviewView getPreviewView() {
        return binding.previewView;
    }

    @Override
    protected void onCameraReady() {
        // Starts on the front camera; processCapturedImage reads this flag to decide whether to
        // mirror.
        isFrontCamera = true;
        binding.btnCamSwitch.setOnClickListener(v -> onSwitchCameraClick(v));
        binding.btnCapture.setOnClickListener(v -> onCaptureClick(v));
        binding.btnAlbum.setOnClickListener(v -> onGalleryClick(v));
        binding.lyCameraContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so updateLayoutSize runs once,
                // after the container has been laid out.
                binding.lyCameraContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateLayoutSize();
            }
        });
    }

    public static void start(Context context, String businessType, BaseStyle style, @NavigationType int navigationType) {
        Intent intent = new Intent(context, SimpleCameraActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_STYLE, style);
        intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        context.startActivity(intent);
    }

    public static void startClearTop(Context context, String businessType, BaseStyle style, @NavigationType int navigationType) {
        Intent intent = new Intent(context, SimpleCameraActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_STYLE, style);
        intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        // Clears any activities above an existing instance of this screen in the task, bringing
        // the user back to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
