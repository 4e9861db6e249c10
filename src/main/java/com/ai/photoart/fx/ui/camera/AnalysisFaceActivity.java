/*
 * Shows a photo with a detected face so the user can adjust the crop, then crops it, checks the
 * crop for a face and uploads it before opening the style generation screen. start() packs the
 * image path, face rectangle, style and navigation type into the intent, and onCreate reads them
 * and decodes the image into the zoomable preview. The preview's CropListener callbacks drive the
 * tip text and the buttons. Confirm runs the crop through CropCallback, which detects a face on a
 * background thread and returns to uploadFaceImage through FaceDetectResultCallback. A successful
 * upload becomes an ArtiFace, and a missing gender or skin tone is asked for in a dialog before
 * navigateNext forwards it and finishes.
 */
package com.ai.photoart.fx.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiStyleParamsOrigin;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.beans.UploadImageResponse;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.databinding.ActivityFaceAnalysisBinding;
import com.ai.photoart.fx.repository.PhotoApiRepository;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.ui.dialog.GenerateSettingDialog;
import com.ai.photoart.fx.ui.photo.ArtiStyleGenerateActivity;
import com.ai.photoart.fx.utils.PathUtils;
import com.vellaria.ad.manager.RewardedAdManager2;
import com.quametix.common.http.beans.BaseResponse;

import io.reactivex.disposables.Disposable;

import com.quametix.common.utils.RxSchedulers;

public class AnalysisFaceActivity extends BaseActivity implements FaceImageUCropView.CropListener {

    private static final String TAG = StringDecoder.decode("", "");
    /**
     * Intent extra keys written by start() and read back in readIntentExtras; both sides must use
     * the same constants.
     */
    public static final String EXTRA_BUSINESS_TYPE = StringDecoder.decode("", "");
    public static final String EXTRA_STYLE = StringDecoder.decode("", "");
    public static final String EXTRA_NAVIGATION_TYPE = StringDecoder.decode("", "");
    public static final String EXTRA_IMAGE_PATH = StringDecoder.decode("", "");
    public static final String EXTRA_FACE_RECT = StringDecoder.decode("", "");

    ActivityFaceAnalysisBinding binding;

    /**
     * Output format and quality passed to the crop view when it saves the cropped image; 100 is
     * the highest JPEG quality.
     */
    private final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 100;
    /**
     * Set while a crop is running so repeated confirm taps start only one crop; CropCallback
     * clears it on both success and failure, which is why it is package-private.
     */
    boolean isCropping = false;
    /**
     * Filled from the intent: faceRect goes to the preview with the decoded bitmap, and imagePath
     * is the source file decoded for the preview.
     */
    private RectF faceRect;
    private String imagePath;

    @Nullable
    private String businessType;
    @Nullable
    private BaseStyle style;
    /**
     * Read with a default of 0 when the extra is missing; navigateNext acts only on
     * SELECT_ARTI_FACE and CHANGE_ARTI_FACE.
     */
    @NavigationType
    private int navigationType;

    /**
     * Handle of the running upload, disposed before a new upload and in onDestroy, so only the
     * latest request's callbacks can reach this activity.
     */
    Disposable requestDisposable;

    /**
     * Pushes the detection layout below the status bar and pads the bottom bar above the
     * navigation bar, then returns the insets unchanged so child views still receive them.
     */
    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        int statusBarHeight = insets.getSystemWindowInsetTop();
        int navigationBarHeight = insets.getSystemWindowInsetBottom();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.layoutDetect.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        binding.layoutDetect.setLayoutParams(layoutParams);
        binding.lyDetectBottom.setPadding(0, 0, 0, navigationBarHeight);
        return insets;
    }

    private void onBackClick(View view) {
        closeActivity();
    }


    /**
     * Leaves the same state as onCropSettled(true): the looks-good tip shows and the auto-zoom
     * button is disabled while the face view animates to its target matrix.
     */
    private void onLooksGoodClick(View view) {
        binding.zoomTips.setText(R.string.looks_good);
        setConfirmEnabled(false);
        binding.ivFace.animateToTargetMatrix();
    }

    private void onConfirmClick(View view) {
        cropAndSaveImage();
    }

    /**
     * Called from the settings dialog with the user's choice; it overwrites both values on the
     * uploaded face and continues as if the server had returned them.
     */
    private void applyGenderAndSkinTone(ArtiFace artiFace, String gender, String skinTone) {
        artiFace.setGender(gender);
        artiFace.setSkinTone(skinTone);
        navigateNext(artiFace);
    }

    private void fitPreviewView(Bitmap bitmap) {

        // Fits a box of width:height 4:4.5 inside the measured size. For 1080x1400, 1080*4.5/4 =
        // 1215 fits the height, so the box is 1080x1215. For 1080x1000, 1215 exceeds 1000, so the
        // width shrinks to 1000*4/4.5 = 888 and the box is 888x1000.
        int previewWidth = binding.ivFace.getMeasuredWidth();
        int previewHeight = binding.ivFace.getMeasuredHeight();

        ViewGroup.LayoutParams previewLayoutParams = binding.ivFace.getLayoutParams();
        // 尽可能适应预览视图，不留多余空白，即取最小的
        if (previewWidth * 4.5f / 4f > previewHeight) {
            previewLayoutParams.width = (int) (previewHeight * 4f / 4.5f);
            previewLayoutParams.height = previewHeight;
        } else {
            previewLayoutParams.width = previewWidth;
            previewLayoutParams.height = (int) (previewWidth * 4.5f / 4f);
        }
        // requestLayout applies the new size on the next layout pass; the bitmap and face
        // rectangle are handed over afterwards.
        binding.ivFace.requestLayout();
        binding.ivFace.setFaceBitmap(bitmap, faceRect);
    }

    /**
     * Declared to throw Exception so it fits an RxJava Consumer. A null response, missing data or
     * failed flag leads to the retry dialog. Otherwise the server's gender, skin tone and image id
     * are stored on an ArtiFace that keeps the original, uncompressed file path.
     */
    private void onUploadSuccess(String file, boolean isAvatar, BaseResponse<UploadImageResponse> response) throws Exception {
        if (response == null || response.getData() == null || !response.isSuccess()) {
            showRetryDialog(file, isAvatar);
            return;
        }
        ArtiFace artiFace = new ArtiFace(file, response.getData().getGender(), response.getData().getSkin_tone(), isAvatar);
        artiFace.setImageId(response.getData().getImage_id());
        checkFaceInfo(artiFace);
    }

    private void onUploadError(String file, boolean isAvatar, Throwable throwable) throws Exception {
        showRetryDialog(file, isAvatar);
    }

    /**
     * Opens the generate screen with either the chosen style plus the face or the face alone; any
     * other navigation type opens nothing, and this activity finishes in every case.
     */
    private void navigateNext(ArtiFace artiFace) {
        if (navigationType == NavigationType.SELECT_ARTI_FACE) {
            ArtiStyleGenerateActivity.start(this,
                    new ArtiStyleParamsOrigin(style, artiFace));
        } else if (navigationType == NavigationType.CHANGE_ARTI_FACE) {
            ArtiStyleGenerateActivity.startFromFace(this, artiFace, navigationType);
        }
        finish();
    }

    /**
     * The dialog callback hides the loading overlay from onConfirm and repeats uploadFaceImage
     * with the same file and flag from onCancel.
     */
    private void showRetryDialog(String file, boolean isAvatar) {
        CommonDialogFragment.showCustomDialog(getSupportFragmentManager(),
                R.string.please_retry,
                R.string.image_generate_retry_dialog,
                R.string.retry,
                new CommonDialogFragment.CommonDialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (binding != null) {
                            binding.lyLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        uploadFaceImage(file, isAvatar);
                    }
                });
    }

    /**
     * Hides the loading overlay, then navigates directly. When gender or skin tone is null or zero
     * length, it first shows the settings dialog, prefilled with whatever values arrived.
     */
    private void checkFaceInfo(ArtiFace artiFace) {
        if (binding != null) {
            binding.lyLoading.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(artiFace.getGender())
                || TextUtils.isEmpty(artiFace.getSkinTone())) {
            GenerateSettingDialog.showGenerateSettings(getSupportFragmentManager(),
                    artiFace.getGender(), artiFace.getSkinTone(),
                    (gender, skinTone) -> applyGenderAndSkinTone(artiFace, gender, skinTone));
            return;
        }
        navigateNext(artiFace);
    }

    /**
     * Shows the loading overlay before the extras are read; if there is no intent, nothing is
     * loaded and the overlay stays up.
     */
    private void readIntentExtras() {
        binding.lyLoading.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            businessType = intent.getStringExtra(EXTRA_BUSINESS_TYPE);
            style = intent.getParcelableExtra(EXTRA_STYLE);
            navigationType = intent.getIntExtra(EXTRA_NAVIGATION_TYPE, 0);
            imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
            faceRect = intent.getParcelableExtra(EXTRA_FACE_RECT);

            startAnalysis();
        }
    }

    /**
     * Posting to layoutDetect defers sizing until after the layout pass, when ivFace has a
     * measured size to fit against.
     */
    private void setupPreview(Bitmap faceBitmap) {
        binding.layoutDetect.post(() -> fitPreviewView(faceBitmap));
    }

    /**
     * Toggles only the auto-zoom button; the submit button is left as it is.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            binding.btnAutoZoom.setEnabled(true);
        } else {
            binding.btnAutoZoom.setEnabled(false);
        }
    }

    /**
     * If the image cannot be decoded, it shows the no-face toast and finishes after 500 ms.
     * Otherwise the overlay becomes invisible, the preview is resized after layout, and this
     * activity replaces any earlier crop listener on the face view.
     */
    private void loadFaceImage() {
        Bitmap faceBitmap = ImageUtils.decodeFileSafe(imagePath);
        if (faceBitmap == null) {
            Toast.makeText(this, R.string.no_face_detect, Toast.LENGTH_SHORT).show();
            binding.layoutDetect.postDelayed(this::finish, 500);
            return;
        }
        binding.lyLoading.setVisibility(View.INVISIBLE);

        setupPreview(faceBitmap);

        binding.ivFace.setTranslationY(0);
        binding.ivFace.clearListener();
        binding.ivFace.setImageData(imagePath);
        binding.ivFace.setBackgroundColor(0);
        binding.ivFace.setListener(this);

    }

    /**
     * Entry point for callers: the face rectangle and the style travel as parcelables, and the
     * navigation type as an int.
     */
    public static void start(Context context,
                             String businessType,
                             BaseStyle baseStyle,
                             @NavigationType int navigationType,
                             String imagePath, RectF faceRect) {
        Intent intent = new Intent(context, AnalysisFaceActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_STYLE, baseStyle);
        intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_FACE_RECT, faceRect);
        context.startActivity(intent);
    }

    private void startAnalysis() {
        loadFaceImage();
    }

    /**
     * Package-private so FaceDetectResultCallback and the retry dialog can call it. Any earlier
     * request is disposed first, and the compressed copy of the file is uploaded with face
     * detection enabled. The handlers receive the original path, so a retry compresses again from
     * the source.
     */
    final void uploadFaceImage(String file, boolean isAvatar) {
        cancelUpload();

        String compressedFile = PathUtils.compressImage(file);
        requestDisposable = PhotoApiRepository.getInstance()
                .uploadImageWithFaceDetect(
                        compressedFile, true)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> onUploadSuccess(file, isAvatar, response),
                        throwable -> onUploadError(file, isAvatar, throwable));
    }

    /**
     * Ignores taps while a crop is running, then shows the loading overlay and starts the crop.
     * The overlay stays up through detection and upload until a later step hides it.
     */
    private void cropAndSaveImage() {
        if (isCropping) {
            return;
        }
        isCropping = true;
        binding.lyLoading.setVisibility(View.VISIBLE);
        binding.ivFace.getCropImageView().cropAndSaveImage(compressFormat, compressQuality, new CropCallback(this));
    }

    /**
     * 设置窗口Inset，以免显示在状态栏和导航栏区域
     */
    private void setupInsets() {
        binding.rootView.setOnApplyWindowInsetsListener(this::applyWindowInsets);
    }

    /**
     * Disposing stops the success and error handlers from running; a null or already disposed
     * handle is left alone.
     */
    private void cancelUpload() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    /**
     * Detaches the crop listener before finishing so late crop-view callbacks no longer reach this
     * activity.
     */
    private void closeActivity() {
        if (binding == null) {
            return;
        }
        binding.ivFace.setListener(null);
        finish();
    }

    /**
     * Bottom buttons start hidden and appear when onOverlayShown reports that the face overlay is
     * visible.
     */
    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnAutoZoom.setOnClickListener(this::onLooksGoodClick);
        binding.btnSubmit.setOnClickListener(this::onConfirmClick);
        binding.lyBottomBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCropFailed() {
        // 裁切失败，加载资源失败
        finish();
        Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCropSettled(boolean isFix) {
        // isFix true means the crop already sits at its settled framing, so the looks-good tip
        // shows and auto-zoom is disabled; otherwise the zoom tip shows and auto-zoom is enabled.
        if (isFix) {
            binding.zoomTips.setText(R.string.looks_good);
            setConfirmEnabled(false);
        } else {
            binding.zoomTips.setText(R.string.analysing_zoom_tips);
            setConfirmEnabled(true);
        }
    }

    @Override
    public void onOverlayShown() {
        binding.lyBottomBtn.setVisibility(View.VISIBLE);
        binding.zoomTips.setVisibility(View.VISIBLE);
        binding.zoomTips.setText(R.string.looks_good);
        setConfirmEnabled(false);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before insets, extras and click listeners are set up, because
        // each of them uses its views.
        binding = ActivityFaceAnalysisBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupInsets();
        readIntentExtras();
        bindClickListeners();

        RewardedAdManager2.getInstance().preload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending upload so its callbacks do not act on a destroyed activity.
        cancelUpload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
