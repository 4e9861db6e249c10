/*
 * Shows a finished style result, image or video, in a bottom sheet where the user can preview it,
 * save it to the gallery or share it. Images can also be switched to a redrawn variant. Images
 * carry a watermark until the user watches an ad or gains VIP or credit. show() puts the params,
 * face data and dismiss callback into a new instance, and onCreateView wires the clicks, observes
 * VIP, credit and ad-load LiveData, and lays out the preview. Save and share of images both go
 * through getSharePath, which picks the original or redrawn file and caches the chosen output path
 * per case; file work is handed to ThreadUtils.runOnBackground and UI follow-ups return through
 * runOnUiThread.
 */
package com.ai.photoart.fx.ui.photo;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiStyleParamsResult;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.FaceBean;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.PhotoToolParamsOrigin;
import com.ai.photoart.fx.beans.PhotoToolParamsResult;
import com.ai.photoart.fx.beans.RedrawConfig;
import com.ai.photoart.fx.beans.ShareItemModel;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.common.utils.ShareUtils;
import com.ai.photoart.fx.databinding.DialogArtiStyleSaveBinding;
import com.ai.photoart.effects.EditorConfig;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.ai.photoart.fx.ui.dialog.AdLoadViewModel;
import com.ai.photoart.fx.ui.dialog.AdLoadingDialogFragment;
import com.ai.photoart.fx.ui.dialog.PhotoToolGenerateDialogFragment;
import com.ai.photoart.fx.ui.dialog.SaveSuccessDialogFragment;
import com.ai.photoart.fx.ui.dialog.ToolPreviewDialogFragment;
import com.ai.photoart.fx.ui.dialog.UnlockAdDialogFragment;
import com.ai.photoart.fx.ui.photo.adapter.ShareAdapter;
import com.ai.photoart.fx.ui.photo.basic.PictureZoomActivity;
import com.ai.photoart.fx.ui.photo.basic.VideoZoomActivity;
import com.ai.photoart.fx.ui.setting.FiveRateTipDialogFragment;
import com.ai.photoart.fx.users.UserManager;
import com.google.android.material.snackbar.Snackbar;
import com.vellaria.ad.manager.InterstitialAdManager;
import com.vellaria.ad.manager.RewardedAdManager;
import com.vellaria.ad.manager.RewardedAdManager2;
import com.vellaria.ad.manager.InterstitialAdManager2;
import com.quametix.common.utils.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Dialog to show result and save, share
 */
public class ArtiStyleSaveDialog extends BaseBottomSheetDialogFragment {
    private static final String TAG = StringDecoder.decode("", "");

    private DialogArtiStyleSaveBinding binding;
    private ArtiStyleParamsResult styleParams;
    private ArtiFace artiFace;
    /**
     * Set to true by any of three unlock paths: a non-zero VIP value, a positive credit count, or
     * an ad load result other than -1. getSharePath reads it to decide whether an image gets a
     * watermark.
     */
    private boolean adWatched = false;
    /**
     * Kept so the unlock dialog can be dismissed once an unlock arrives through LiveData.
     * dismissUnlockAd never clears it.
     */
    private UnlockAdDialogFragment unlockAdDialog;
    private AdLoadingDialogFragment adLoadingDialog;
    private AdLoadViewModel adLoadViewModel;
    /**
     * Set only by show(), so a dialog the system recreates has no callback, just as it has no
     * styleParams.
     */
    private DismissCallback dismissCallback;

    // Cached output paths keyed by SaveType
    private final HashMap<Integer, String> pathCache = new HashMap<>();

    /**
     * Draws the source image onto a new ARGB_8888 bitmap of the same size, then places the
     * watermark in the bottom-right corner. The watermark is sized as an 83x22 dp badge with a 12
     * dp margin, scaled by source width over preview width. For example, with a 1080 px source, a
     * 540 px preview (ratio 2) and dp values of 166, 44 and 24 px, the rectangle spans x 700..1032
     * and y srcHeight-136..srcHeight-48.
     */
    private Bitmap createWatermarkedBitmap(Bitmap srcBitmap, Bitmap watermarkBitmap) {
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);

        int previewWidth = binding.ivResultImg.getWidth();
        // The dp sizes describe the badge as seen in the on-screen preview, so they are multiplied
        // by this ratio to keep the same look at full resolution.
        float radio = srcWidth / (float) previewWidth;
        // A null watermark gives a plain copy of the source.
        if (null != watermarkBitmap) {
            float wWidth = DeviceUtils.dpToPx(getContext(), 83);
            float wHeight = DeviceUtils.dpToPx(getContext(), 22);
            float margin = DeviceUtils.dpToPx(getContext(), 12);
            RectF wRect = new RectF(
                    srcWidth - margin * radio - wWidth * radio,
                    srcHeight - margin * radio - wHeight * radio,
                    srcWidth - margin * radio,
                    srcHeight - margin * radio
            );
            canvas.drawBitmap(watermarkBitmap, null, wRect, paint);
        }
        return resultBitmap;
    }

    private void setupViews() {
        binding.lyResult.setOnClickListener(this::onPreviewClick);

        // Videos are never watermarked, so the unlock button is hidden for them.
        binding.btnWatermark.setVisibility(styleParams.isVideo() ? View.GONE : View.VISIBLE);
        binding.btnWatermark.setOnClickListener(this::onLockedActionClick);

        // The redraw toggle appears only when the style's business type is not in the remote tag
        // list.
        binding.btnRedraw.setVisibility(isRestrictedBusiness() ? View.VISIBLE : View.GONE);
        binding.btnRedraw.setOnClickListener(this::onBeautifyToggleClick);

        binding.btnSave.setOnClickListener(this::onSaveClick);

        ShareAdapter shareAdapter = new ShareAdapter();
        shareAdapter.setOnShareClickListener(this::onShareItemSelected);
        // The items come from EditorConfig. Each item's type is passed on to shareByType and then
        // to the switch in shareUriByType.
        shareAdapter.setItemsWithoutDiff(EditorConfig.buildShareItems(getContext()));
        shareAdapter.setEnable(true);
        binding.shareRecyclerview.setAdapter(shareAdapter);
    }

    /**
     * Returns true when the remote config tag list does not contain this style's business type.
     */
    private boolean isRestrictedBusiness() {
        String bizType = styleParams.getBaseStyle().getBusinessType();
        return !RemoteConfigManager.getInstance().getTagList().contains(bizType);
    }

    /**
     * Observer of the VIP-type LiveData. Any non-zero value counts as an unlock: it hides the
     * watermark button, marks the watermark as removed and closes a pending unlock dialog.
     */
    private void onUnlockResult(Integer unlock) {
        if (unlock != 0) {
            binding.btnWatermark.setVisibility(View.GONE);
            adWatched = true;
            dismissUnlockAd();
        }
    }

    /**
     * Observer of the credit LiveData. Any positive balance removes the watermark in the same way
     * as a VIP unlock.
     */
    private void onCreditChanged(Integer credit) {
        if (credit > 0) {
            binding.btnWatermark.setVisibility(View.GONE);
            adWatched = true;
            dismissUnlockAd();
        }
    }

    /**
     * Receives the result of adLoadViewModel.loadAd. -1 means the load failed; any other value
     * unlocks the watermark, and values 1 to 4 then pick which interstitial or rewarded ad manager
     * shows an ad.
     */
    private void onAdLoadResult(Integer loadResult) {
        // dismiss load dialog
        dismissAdLoading();

        if (loadResult != -1) {
            // Log the unlock event
            AnalyticsReporter.logEventWithLists(
                    StringDecoder.decode("", ""),
                    Arrays.asList(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    ),
                    Arrays.asList(
                            styleParams.getBaseStyle().getBusinessType(),
                            styleParams.getBaseStyle().getStyleId()
                    )
            );

            // unlock the watermark
            binding.btnWatermark.setVisibility(View.GONE);
            adWatched = true;
        } else {
            // On failure the unlock dialog is shown again so the user can retry, and a toast
            // explains the failure.
            showUnlockAd();
            Toast.makeText(getContext(), R.string.ad_load_failure, Toast.LENGTH_SHORT).show();
        }

        // Value 0 only logs. A value outside -1 to 4 still unlocks in the branch above but shows
        // no ad.
        switch (loadResult) {
            case -1:
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                break;
            case 0:
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                break;
            case 1:
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                InterstitialAdManager2.getInstance().showAd(
                        getActivity(),
                        StringDecoder.decode("", "")
                );
                break;
            case 2:
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                InterstitialAdManager.getInstance().tryShow(
                        getActivity(),
                        StringDecoder.decode("", "")
                );
                break;
            case 3:
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                RewardedAdManager2.getInstance().showAd(
                        getActivity(),
                        StringDecoder.decode("", ""),
                        null
                );
                break;
            case 4:
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                RewardedAdManager.getInstance().show(
                        getActivity(),
                        StringDecoder.decode("", ""),
                        null
                );
                break;
        }
    }

    private void onPermissionRetryClick(View view) {
        requestPermission();
    }

    private void onOpenSettingsClick(View view) {
        DeviceUtils.openAppDetails(getContext());
    }

    /**
     * Handles the outcome of requestPermission. The first flag leads straight to saving. The
     * second flag offers a retry that asks again. Otherwise the Snackbar action opens the app's
     * system settings page, because the app can no longer prompt.
     */
    private void onPermissionResult(com.tbruyelle.rxpermissions2.Permission p) throws Exception {
        if (p.b) {
            saveResult();
        } else if (p.c) {
            Snackbar.make(binding.getRoot(), R.string.please_open_permission, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, this::onPermissionRetryClick)
                    .show();
        } else {
            // 永久拒绝
            Snackbar.make(binding.getRoot(), R.string.please_open_permission, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, this::onOpenSettingsClick)
                    .show();
        }
    }

    private static void onPermissionError(Throwable e) throws Exception {
    }

    /**
     * Videos open in the video zoom screen. Images open whichever file the redraw toggle currently
     * selects, with lyResult passed as the shared view.
     */
    private void onPreviewClick(View view) {
        if (styleParams.isVideo()) {
            VideoZoomActivity.start(getActivity(), binding.lyResult, styleParams.getPhotoPath());
        } else {
            String zoomPath;
            if (styleParams.isRedrawOn()) {
                zoomPath = styleParams.getRedrawPhotoPath();
            } else {
                zoomPath = styleParams.getPhotoPath();
            }
            PictureZoomActivity.start(getActivity(), binding.lyResult, zoomPath);
        }
    }

    /**
     * Logs the click on the watermark button before offering the unlock dialog. Any unlock that
     * follows arrives through onUnlockGranted and onAdLoadResult.
     */
    private void onLockedActionClick(View view) {
        // Record action click
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                ),
                Arrays.asList(
                        styleParams.getBaseStyle().getBusinessType(),
                        styleParams.getBaseStyle().getStyleId()
                )
        );
        showUnlockAd();
    }

    /**
     * Callback from the generate dialog started in startRedraw. It takes one credit from non-VIP
     * users, but only when they have credit left, so a zero balance never goes negative here.
     */
    private void onRedrawResult(PhotoToolParamsResult result) {
        if (null == styleParams) {
            return;
        }
        if (!SettingsManager.hasVip(getContext())) {
            if (UserManager.getInstance().getCreditNum() > 0) {
                UserManager.getInstance().minusCredit(1);
            }
        }

        // Record action click
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                ),
                Arrays.asList(
                        styleParams.getBaseStyle().getBusinessType(),
                        styleParams.getBaseStyle().getStyleId(),
                        StringDecoder.decode("", "")
                )
        );

        // Storing the redraw path and switching it on makes later previews, saves and shares use
        // the redrawn image. refreshPreviewLayout then updates the image and the toggle icon.
        styleParams.setRedrawPhotoPath(result.getPhotoPath());
        styleParams.setRedrawOn(true);
        refreshPreviewLayout();
    }

    /**
     * Works out which gender to send with the redraw request. For a FacemeStyle whose user gender
     * differs from one constant, the first face whose gender string matches a second constant
     * overrides the user gender. A gender equal to a further constant, or an empty one, is
     * replaced by a default before the config is built.
     */
    private void startRedraw() {
        BaseStyle baseStyle = styleParams.getBaseStyle();
        String userGender = artiFace.getGender();
        if (baseStyle instanceof FacemeStyle && !Objects.equals(userGender, StringDecoder.decode("", ""))) {
            List<FaceBean> faceList = ((FacemeStyle) baseStyle).getFaceList();
            // A null or empty face list leaves the user's own gender in place.
            if (null != faceList && !faceList.isEmpty()) {
                for (FaceBean face : faceList) {
                    if (Objects.equals(face.getGenderStr(), StringDecoder.decode("", ""))) {
                        userGender = StringDecoder.decode("", "");
                        break;
                    }
                }
            }
        }
        if (Objects.equals(userGender, StringDecoder.decode("", "")) || TextUtils.isEmpty(userGender)) {
            userGender = StringDecoder.decode("", "");
        }
        RedrawConfig redrawConfig = new RedrawConfig();
        redrawConfig.setBusinessType(baseStyle.getBusinessType());
        redrawConfig.setGender(userGender);
        PhotoToolParamsOrigin origin = new PhotoToolParamsOrigin(
                StringDecoder.decode("", ""),
                styleParams.getPhotoPath(),
                redrawConfig);
        // The redraw always starts from the original photo path, not from an earlier redraw. The
        // result comes back through onRedrawResult.
        PhotoToolGenerateDialogFragment.showCustomDialog(getChildFragmentManager(), origin, this::onRedrawResult);
    }

    /**
     * Once a redrawn image exists, this flips between the original and redrawn image and its icon.
     * Before that, it logs the click and shows the tool preview, whose confirm action runs
     * startRedraw.
     */
    private void onBeautifyToggleClick(View view) {
        if (null == styleParams) {
            return;
        }

        if (!TextUtils.isEmpty(styleParams.getRedrawPhotoPath())) {
            if (styleParams.isRedrawOn()) {
                styleParams.setRedrawOn(false);
                binding.ivRedraw.setImageResource(R.drawable.ic_beautify_off);
                com.bumptech.glide.Glide.with(this)
                        .load(styleParams.getPhotoPath())
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivResultImg);
            } else {
                styleParams.setRedrawOn(true);
                binding.ivRedraw.setImageResource(R.drawable.ic_beautify_on);
                com.bumptech.glide.Glide.with(this)
                        .load(styleParams.getRedrawPhotoPath())
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivResultImg);
            }
            // The tip label follows the toggle: it shows text only while redraw is on.
            updateRedrawLabel();
        } else {// Never redraw
            // Record action click
            AnalyticsReporter.logEventWithLists(
                    StringDecoder.decode("", ""),
                    Arrays.asList(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    ),
                    Arrays.asList(
                            styleParams.getBaseStyle().getBusinessType(),
                            styleParams.getBaseStyle().getStyleId(),
                            StringDecoder.decode("", "")
                    )
            );
            ToolPreviewDialogFragment.show(getChildFragmentManager(), StringDecoder.decode("", ""), this::startRedraw);
        }
    }

    private void onSaveClick(View view) {
        checkSavePermission();
    }

    private void onShareItemSelected(ShareItemModel shareItemModel) {
        shareByType(shareItemModel.getType());
    }

    /**
     * The event is logged before the isAdded check, so a save is recorded even when the dialog has
     * already gone and no UI can be shown.
     */
    private void onImageSavedUi() {
        // Record save result
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                ),
                Arrays.asList(
                        styleParams.getBaseStyle().getBusinessType(),
                        styleParams.getBaseStyle().getStyleId()
                )
        );
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // Save success ui
        SaveSuccessDialogFragment.show(getChildFragmentManager());

        showSaveSuccess();
    }

    /**
     * Called through ThreadUtils.runOnBackground. It resolves the share path, which may create a
     * watermarked file, and copies it to the gallery. A null result from saveImageFileToGallery
     * means failure, and no message is shown in that case.
     */
    private void verifySavedImage() {
        String sharePath = getSharePath();
        String saveFile = MediaFiles.saveImageFileToGallery(getContext(), sharePath);
        if (saveFile != null) {
            if (null != getActivity()) {
                getActivity().runOnUiThread(this::onImageSavedUi);
            }
        }
    }

    private void onVideoSavedUi() {
        // Record save result
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                ),
                Arrays.asList(
                        styleParams.getBaseStyle().getBusinessType(),
                        styleParams.getBaseStyle().getStyleId()
                )
        );
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // Save success ui
        SaveSuccessDialogFragment.show(getChildFragmentManager());

        showSaveSuccess();

    }

    /**
     * Videos skip getSharePath and are copied as-is from the photo path. Success UI is posted only
     * when saveVideoToGallery returns true and the activity is still present.
     */
    private void verifySavedVideo() {
        File videoFile = new File(styleParams.getPhotoPath());
        if (MediaFiles.saveVideoToGallery(getContext(), videoFile)) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                activity.runOnUiThread(this::onVideoSavedUi);
            }
        }
    }

    private void shareFile(String sharePath, int shareType) {
        File shareFile = new File(sharePath);
        Uri shareUri = Uri.fromFile(shareFile);
        shareUriByType(shareUri, shareType);
    }

    /**
     * Runs through shareImageAsync, so building a watermarked file in getSharePath happens there,
     * and only the share call is posted back to the UI thread.
     */
    private void shareImageByType(int shareType) {
        String sharePath = getSharePath();
        FragmentActivity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(() -> shareFile(sharePath, shareType));
        }
    }

    /**
     * Posted with a delay from showSaveSuccess, so it checks again that the fragment is still
     * attached before touching its child FragmentManager.
     */
    private void showRateTip() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        FiveRateTipDialogFragment.showRateDialog(getChildFragmentManager());
    }

    private void openRatingPage() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // Shows an ad through AdDisplayHelper when one is ready.
        AdDisplayHelper.showAdIfReady(getActivity(), StringDecoder.decode("", ""));
    }

    /**
     * Callback from the unlock dialog. It shows the loading dialog, then asks the view model to
     * load with argument 1. The outcome comes back through the loadResult LiveData to
     * onAdLoadResult.
     */
    private void onUnlockGranted() {
        showAdLoading();
        adLoadViewModel.loadAd(getContext(), 1);
    }

    /**
     * Called when the user cancels the loading dialog, so the pending load stops and no late
     * result unlocks the watermark.
     */
    private void cancelAdRequest() {
        adLoadViewModel.stopLoading();
    }

    /**
     * Sets the sheet height to 80% of the screen, for example 1920 px on a 2400 px screen. It then
     * sets the preview's aspect ratio from the photo and loads the image that matches the redraw
     * state.
     */
    private void refreshPreviewLayout() {
        // A fragment that is detached or being removed has nothing to lay out, so it returns
        // early.
        if (isDetached() || isRemoving()) {
            return;
        }
        float rootHeightPx = DeviceUtils.getScreenHeight(getContext()) * 0.8f;

        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) binding.rootLayout.getLayoutParams();
        rootLayoutParams.height = (int) rootHeightPx;
        binding.rootLayout.setLayoutParams(rootLayoutParams);

        // Update photo ratio
        float radio = styleParams.getPhotoRadio();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.lyResult.getLayoutParams();
        // Locale.US keeps the decimal separator a dot, so ConstraintLayout can parse the ratio
        // string on devices whose locale uses a comma.
        layoutParams.dimensionRatio = String.format(Locale.US, StringDecoder.decode("", ""), radio);
        binding.lyResult.setLayoutParams(layoutParams);

        String redrawPath = styleParams.getRedrawPhotoPath();
        if (TextUtils.isEmpty(redrawPath)) {// No redraw photo
            String usePath = styleParams.getPhotoPath();
            com.bumptech.glide.Glide.with(this)
                    .load(usePath)
                    .placeholder(R.color.color_black_900)
                    .into(binding.ivResultImg);
            // Without a redrawn file the toggle is forced off, so previews and saves fall back to
            // the original.
            styleParams.setRedrawOn(false);
        } else {
            if (styleParams.isRedrawOn()) {
                binding.ivRedraw.setImageResource(R.drawable.ic_beautify_on);
                com.bumptech.glide.Glide.with(this)
                        .load(redrawPath)
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivResultImg);
            } else {
                binding.ivRedraw.setImageResource(R.drawable.ic_beautify_off);
                String usePath = styleParams.getPhotoPath();
                com.bumptech.glide.Glide.with(this)
                        .load(usePath)
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivResultImg);
            }
        }
        updateRedrawLabel();
    }

    /**
     * Picks the output file from two bits: whether the watermark is unlocked and whether redraw is
     * on. Unlocked gives ONE for the original or THREE for the redrawn image. Locked gives TWO for
     * the original or FOUR for the redrawn image. Only TWO makes a watermarked copy; every other
     * case uses the source path directly.
     */
    private String getSharePath() {
        String srcPath = styleParams.getPhotoPath();
        int saveType;
        if (adWatched) {
            if (styleParams.isRedrawOn()) {
                srcPath = styleParams.getRedrawPhotoPath();
                saveType = SaveType.THREE;
            } else {
                saveType = SaveType.ONE;
            }
        } else {// no unlock watermark
            if (styleParams.isRedrawOn()) {
                srcPath = styleParams.getRedrawPhotoPath();
                saveType = SaveType.FOUR;
            } else {
                saveType = SaveType.TWO;
            }
        }

        // Each case is resolved once per dialog, so saving and then sharing the locked original
        // writes only one watermarked file.
        if (null == pathCache.get(saveType)) {
            if (saveType == SaveType.TWO) {
                // If the image cannot be decoded, the original path is cached in place of a
                // watermarked one, so the file is used without a watermark.
                Bitmap originalBitmap = ImageUtils.decodeFileSafe(srcPath);
                if (null != originalBitmap) {
                    Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_photo_watermark);
                    Bitmap watermarkedBitmap = createWatermarkedBitmap(originalBitmap, watermarkBitmap);
                    File saveFile = MediaFiles.saveBitmap(watermarkedBitmap, ImageUtils.getFileMimeType(srcPath));
                    pathCache.put(saveType, saveFile.getPath());
                } else {
                    pathCache.put(saveType, srcPath);
                }
            } else {
                pathCache.put(saveType, srcPath);
            }
        }
        return pathCache.get(saveType);
    }

    /**
     * Up to Android 10 (API 29) the app checks the storage permission and asks for it if it is
     * missing. Newer versions skip the check and save directly. Any exception from the check is
     * printed and the save is dropped.
     */
    private void checkSavePermission() {
        try {
            boolean permission;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
                permission = rxPermissions.h(
                        StringDecoder.decode("", "")
                );
            } else {
                permission = true;
            }
            if (permission) {
                saveResult();
            } else {
                requestPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage() {
        ThreadUtils.runOnBackground(this::verifySavedImage);
    }

    /**
     * Videos and images take different gallery paths, and only images go through the watermark
     * logic.
     */
    private void saveResult() {
        if (styleParams.isVideo()) {
            saveVideo();
        } else {
            saveImage();
        }
    }

    private void saveVideo() {
        ThreadUtils.runOnBackground(this::verifySavedVideo);
    }


    /**
     * Logs the share and then sends the Uri to one of six ShareUtils targets chosen by the item
     * type, 0 to 5. Any other type is logged but nothing is shared.
     */
    private void shareUriByType(Uri shareUri, int type) {
        if (null != shareUri) {
            // Record action click
            AnalyticsReporter.logEventWithLists(
                    StringDecoder.decode("", ""),
                    Arrays.asList(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    ),
                    Arrays.asList(
                            styleParams.getBaseStyle().getBusinessType(),
                            styleParams.getBaseStyle().getStyleId()
                    )
            );
            switch (type) {
                case 0:
                    ShareUtils.shareFile(getActivity(), shareUri);
                    break;
                case 1:
                    ShareUtils.shareToApp(getActivity(), shareUri, null, null);
                    break;
                case 2:
                    ShareUtils.shareToAppIfUri(getActivity(), shareUri, null, null);
                    break;
                case 3:
                    ShareUtils.shareToAppAlt(getActivity(), shareUri, null, null);
                    break;
                case 4:
                    ShareUtils.shareToAppAltIfUri(getActivity(), shareUri, null, null);
                    break;
                case 5:
                    ShareUtils.shareToAppOther(getActivity(), shareUri, null, null);
                    break;
            }
        }
    }

    private void shareImageAsync(int type) {
        ThreadUtils.runOnBackground(() -> shareImageByType(type));
    }

    /**
     * Image sharing goes through a background step because getSharePath may decode and write a
     * bitmap. Video sharing uses the file directly on the calling thread.
     */
    private void shareByType(int type) {
        if (styleParams.isVideo()) {
            shareVideo(type);
        } else {
            shareImageAsync(type);
        }
    }

    private void shareVideo(int type) {
        File videoFile = new File(styleParams.getPhotoPath());
        Uri shareUri = Uri.fromFile(videoFile);
        if (null != shareUri) {
            shareUriByType(shareUri, type);
        }
    }

    /**
     * Show dialog
     *
     * @param fm FragmentManager
     */
    public static void show(FragmentManager fm, ArtiStyleParamsResult styleParams, ArtiFace artiFace, DismissCallback callback) {
        // The params are set directly on the instance rather than through arguments. A copy the
        // system recreates therefore has null styleParams, and onCreateView dismisses it.
        // Exceptions from show, for example after the host state is saved, are printed and no
        // dialog appears.
        try {
            ArtiStyleSaveDialog dialog = new ArtiStyleSaveDialog();
            dialog.styleParams = styleParams;
            dialog.artiFace = artiFace;
            dialog.dismissCallback = callback;
            dialog.show(fm, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Until the first stage of SettingsManager.ChanceCounter is done, the five-star tip is shown
     * after 1.5 s. After that, a ready ad is shown after 200 ms.
     */
    private void showSaveSuccess() {
        if (!SettingsManager.ChanceCounter.isStageOneDone(getContext())) {
            ThreadUtils.postDelayed(this::showRateTip, 1500);
        } else {
            ThreadUtils.postDelayed(this::openRatingPage, 200);
        }
    }

    private void showUnlockAd() {
        // The reference is kept so an unlock that arrives through VIP or credit LiveData can close
        // this dialog.
        unlockAdDialog = UnlockAdDialogFragment.show(getChildFragmentManager(), this::onUnlockGranted);
    }

    private void showAdLoading() {
        // Any earlier loading dialog is closed first, so repeated unlock attempts never stack
        // loading dialogs.
        dismissAdLoading();
        if (isAdded() && null != getActivity()) {
            adLoadingDialog = AdLoadingDialogFragment.showLoadingWithCallback(getChildFragmentManager(), this::cancelAdRequest);
        }
    }

    private void updateRedrawLabel() {
        binding.tvToolTips.setVisibility(View.VISIBLE);
        if (styleParams.isRedrawOn()) {
            binding.tvToolTips.setText(StringDecoder.decode("", ""));
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when redraw is toggled.
            binding.tvToolTips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fragment is the lifecycle owner for every observer, so updates stop when it is
     * destroyed. preloadAds starts loading before the user asks for an unlock.
     */
    private void observeViewModels() {
        SettingsManager.getInstance().liveData
                .getVipTypeData()
                .observe(this, this::onUnlockResult);

        UserManager.getInstance().getCreditLiveData()
                .observe(this, this::onCreditChanged);

        adLoadViewModel = new ViewModelProvider(this).get(AdLoadViewModel.class);
        adLoadViewModel.getLoadResult().observe(this, this::onAdLoadResult);
        adLoadViewModel.preloadAds(getContext());
    }

    /**
     * Asks for the permission, with onPermissionResult handling the outcome. The subscription is
     * not kept, so it is never disposed here.
     */
    private void requestPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
        rxPermissions.p(StringDecoder.decode("", ""))
                .subscribe(this::onPermissionResult, ArtiStyleSaveDialog::onPermissionError);
    }

    private void dismissUnlockAd() {
        if (null != unlockAdDialog) {
            try {
                unlockAdDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is cleared after dismissal, so showAdLoading and onAdLoadResult can call this
     * repeatedly without acting on a dialog that is already closed.
     */
    private void dismissAdLoading() {
        if (null != adLoadingDialog) {
            adLoadingDialog.dismissAllowingStateLoss();
            adLoadingDialog = null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DialogArtiStyleSaveBinding.inflate(inflater, container, false);
        // A recreated instance has no styleParams, so it is dismissed at once and the empty layout
        // is still returned to satisfy onCreateView.
        if (null == styleParams) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            this.dismissAllowingStateLoss();
            return binding.getRoot();
        }
        // The order matters: setupViews installs the adapter and clicks, observeViewModels creates
        // adLoadViewModel, which the unlock flow needs, and refreshPreviewLayout then loads the
        // image.
        setupViews();
        observeViewModels();
        refreshPreviewLayout();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback runs on every dismissal, including the early one for a recreated instance,
        // but that instance never has a callback.
        if (null != dismissCallback) {
            dismissCallback.onDismiss();
        }
    }

    /**
     * Used only as a holder for the four int keys of pathCache. The mapping of each key to a case
     * is set out in getSharePath.
     */
    public @interface SaveType {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
