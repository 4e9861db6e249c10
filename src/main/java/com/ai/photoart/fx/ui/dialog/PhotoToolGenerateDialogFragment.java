/*
 * Runs one photo tool job on a local photo inside a full-screen dialog, then passes the result to
 * a caller-supplied callback and closes. On view creation it wires the views and subscribes to
 * VIP, credit, reward-ad and tool LiveData. It then checks the input and posts
 * startGenerationFlow, which either requests a reward ad or starts the tool request right away. A
 * 100 ms tick moves the progress bar up to 39, and after that a ValueAnimator carries it toward
 * 99. A 10-second timer shows the cancel button, and failures go through onError to a dialog whose
 * retry path runs the same start logic again. The fields showAd, lastCreditNum and paramsResult
 * carry state between these asynchronous callbacks.
 */
package com.ai.photoart.fx.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ErrorCode;
import com.ai.photoart.fx.beans.PhotoToolParamsOrigin;
import com.ai.photoart.fx.beans.PhotoToolParamsResult;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.DialogPhotoToolGenerateBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;
import com.ai.photoart.fx.ui.photo.basic.ToolResources;
import com.ai.photoart.fx.ui.tools.viewmodel.PhotoToolViewModel;
import com.ai.photoart.fx.users.UserManager;
import com.ai.photoart.fx.utils.FileUtils;
import com.ai.photoart.fx.widget.GradientBackgroundDrawable;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Photo tool image generate dialog
 */
public class PhotoToolGenerateDialogFragment extends BaseDialogFragment {

    /**
     * Log tag used by the debug calls in loadPhotoPreview, validateParams and onError.
     */
    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Bundle key under which paramsOrigin is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    public static final String KEY_PARAMS_ORIGIN = StringDecoder.decode("", "");

    /**
     * Created in onCreateView. Most handlers dereference it without a check; only onCountdownTick
     * and onError test it for null.
     */
    private DialogPhotoToolGenerateBinding binding;

    private PhotoToolViewModel photoToolViewModel;
    private RewardAdViewModel rewardAdViewModel;

    /**
     * Job input, assigned directly by showCustomDialog or restored from the saved Bundle;
     * validateParams closes the dialog when it is null or its photo file is missing.
     */
    private PhotoToolParamsOrigin paramsOrigin;
    /**
     * Stays null until a non-null result arrives; showContent uses null to choose between starting
     * generation and finishing at once.
     */
    private PhotoToolParamsResult paramsResult;

    private AdLoadingDialogFragment adLoadingDialog;

    /**
     * Not saved with instance state, so a re-created dialog has no callback; it is nulled after
     * the first delivery so the caller gets at most one result.
     */
    private ResultCallback resultCallback;

    /**
     * Drives the bar after the tick phase; a replaced animator only loses its listeners and is not
     * cancelled.
     */
    private ValueAnimator progressAnimator = null;
    private Disposable progressSubscription;
    private Disposable countdownSubscription;
    /**
     * Cached pixel height; zero means not yet computed.
     */
    private int imageHeight;
    /**
     * When true, a start with no VIP and no credits must go through the reward ad. It is cleared
     * when credits exist at generation start, set when the close LiveData reports true, and on
     * error set to the opposite of whether a reward was already earned.
     */
    private boolean showAd = true;
    /**
     * Credit count last acted on; -1 until observeViewModels takes a snapshot.
     */
    private int lastCreditNum = -1;

    /**
     * Switches from the tick phase to an animation whose duration is the tool's timeout. With
     * force it starts at 0, otherwise at 40 where the ticks stop. The interval is disposed first,
     * so later ticks cannot call this method again.
     */
    private void startProgressAnimation(boolean force) {
        // Stop previous timer
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }

        // Cancel previous animation
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
        }

        // Create animator
        if (force) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
        } else {
            progressAnimator = ValueAnimator.ofInt(40, 100);
        }
        // The animation is timed to span 40 to 100 over the timeout, but onAnimationUpdate stops
        // it at 99.
        progressAnimator.setDuration(ToolResources.getToolTimeoutMillis(paramsOrigin.getBusinessType()));
        // Set update listener
        progressAnimator.addUpdateListener(this::onAnimationUpdate);
        // Begin animation
        progressAnimator.start();
    }

    /**
     * Must run after setupViews, because its observers write to views.
     */
    private void observeViewModels() {
        // Settings
        SettingsManager.getInstance().liveData
                .getVipTypeData()
                .observe(this, this::onCreditStateChanged);

        // The snapshot is taken before the observer is registered, so the current value, which is
        // delivered to the new observer, does not count as an increase.
        lastCreditNum = UserManager.getInstance().getCreditNum();
        UserManager.getInstance().getCreditLiveData()
                .observe(this, this::onCreditNumChanged);

        // Reward ad
        rewardAdViewModel = new ViewModelProvider(this).get(RewardAdViewModel.class);
        rewardAdViewModel.setEntrance(StringDecoder.decode("", ""));

        // Photo tools
        photoToolViewModel = new ViewModelProvider(this).get(PhotoToolViewModel.class);
        photoToolViewModel.getResultLiveData().observe(this, this::onResultReceived);
        photoToolViewModel.getErrorLiveData().observe(this, this::onErrorReceived);

        // Reward ad states
        rewardAdViewModel.getCountdownLiveData().observe(this, this::onCountdownTick);
        // Each reward-ad LiveData is mapped to the handler that updates the panels and buttons.
        rewardAdViewModel.getShowLiveData().observe(this, this::onGeneratingChanged);
        rewardAdViewModel.getLoadingLiveData().observe(this, this::onAdLoadingChanged);
        rewardAdViewModel.getCloseLiveData().observe(this, this::onRewardEarned);
        rewardAdViewModel.getDismissLiveData().observe(this, this::onRewardCompleted);
    }

    /**
     * Allows state loss so it can be called from async callbacks after the host state is saved.
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Get image size
     * @return  image height
     */
    private int getImageSize() {
        if (getContext() == null) return 0;
        if (imageHeight == 0) {
            int parentWidth = DeviceUtils.getScreenWidth(getContext())
                    - DeviceUtils.dpToPx(getContext(), 52);
            imageHeight = (int) (parentWidth / 4.25f);
            int MIN_HEIGHT = DeviceUtils.dpToPx(getContext(), 64);
            if (imageHeight < MIN_HEIGHT) {
                imageHeight = MIN_HEIGHT;
            }
        }
        return imageHeight;
    }

    /**
     * Get container height
     * @return  container height
     */
    private int getContainerHeight() {
        if (getContext() == null) return 0;
        // Continuing the example: 217 / 0.8 = 271, plus 60 dp (180 px), gives 451 px; returns 0
        // without a context.
        return (int) ((float) getImageSize() / 0.8f)
                + DeviceUtils.dpToPx(getContext(), 60);
    }

    /**
     * Clears the earned flag so a later job needs a new reward before the result is handed over.
     */
    private void finishWithResult() {
        rewardAdViewModel.setEarnReward(false);
        if (resultCallback != null) {
            resultCallback.onResult(paramsResult);
            resultCallback = null;
        }
        dismissDialog();
    }

    /**
     * Without a result, generation starts only if a reward was earned, the user is VIP, or credits
     * remain; otherwise only the loading panel shows while waiting. With a result already present
     * it finishes at once. The unlock panel is hidden in both cases.
     */
    private void showContent() {
        if (paramsResult == null) {
            if (rewardAdViewModel.isEarnedReward()
                    || SettingsManager.hasVip(getContext())
                    || UserManager.getInstance().getCreditNum() > 0) {
                startGeneration();
                startCountdownTimer();
                binding.lyBottomLoading.setVisibility(View.VISIBLE);
            }
            binding.lyLoading.setVisibility(View.VISIBLE);
        } else {
            finishWithResultReady();
        }
        binding.lyUnlock.setVisibility(View.INVISIBLE);
    }

    private void dismissAdLoading() {
        if (adLoadingDialog != null) {
            adLoadingDialog.dismissAllowingStateLoss();
            adLoadingDialog = null;
        }
    }

    /**
     * Having credits clears showAd, so an error retry skips the ad. A missing photo shows the
     * error dialog without any request.
     */
    private void startGeneration() {
        if (UserManager.getInstance().getCreditNum() > 0) {
            showAd = false;
        }
        String file = paramsOrigin.getPhotoPath();
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            showErrorDialog(ErrorCode.UNKNOWN);
            return;
        }
        // Photo state 0 is set before the request; onError sets it to -1.
        rewardAdViewModel.setPhotoState(0);
        // One business type calls convertPhoto with the tool config alone; every other type calls
        // processPhoto with the file path.
        if (StringDecoder.decode("", "").equals(paramsOrigin.getBusinessType())) {
            photoToolViewModel.convertPhoto(paramsOrigin.getToolConfig());
        } else {
            photoToolViewModel.processPhoto(paramsOrigin.getBusinessType(), file, paramsOrigin.getToolConfig());
        }
    }

    /**
     * Does nothing without a context. btnCancel cancels the request and closes, btnReward shows
     * the reward ad, btnRewardCancel notifies dismissal, btnSubs notifies dismissal and opens
     * billing, and btnBoost opens billing.
     */
    private void setupViews() {
        if (getContext() == null) return;

        binding.tvTitle.setText(ToolResources.getToolTitle(getContext(), paramsOrigin.getBusinessType()));

        // Click
        binding.btnCancel.setOnClickListener(this::onCloseClicked);

        binding.btnReward.setOnClickListener(this::onCancelClicked);
        binding.btnRewardCancel.setOnClickListener(this::onResetClicked);

        // Background
        int[] gradientColors = new int[]{
                getContext().getColor(R.color.gradient_position0),
                getContext().getColor(R.color.gradient_position60),
                getContext().getColor(R.color.gradient_position100),
        };
        GradientBackgroundDrawable drawable = new GradientBackgroundDrawable(DeviceUtils.dpToPx(getContext(), 2));
        drawable.setGradientColors(gradientColors);
        drawable.setPositions(new float[]{0f, 0.6f, 1f});
        drawable.setCornerRadius(DeviceUtils.dpToPx(getContext(), 8));
        binding.btnSubs.setBackground(drawable);
        binding.btnSubs.setOnClickListener(this::onUnlockClicked);

        // Fast
        binding.tvFastChannel.setText(Html.fromHtml(getString(R.string.try_fast_channel)));

        binding.btnBoost.setOnClickListener(this::onSubscribeClicked);

        // Init the view height
        if (getContainerHeight() > 0) {
            // Posted so the height is applied after the list view has been laid out.
            binding.lyStyleList.post(this::updateImageHeight);
        }
    }

    /**
     * Any VIP change re-checks access; with VIP or credits the boost button hides, any ad loading
     * dialog closes and the job proceeds.
     */
    private void onCreditStateChanged(Integer index) {
        boolean vip = SettingsManager.hasVip(getContext());
        boolean showContent = vip || UserManager.getInstance().getCreditNum() > 0;
        binding.btnBoost.setVisibility(showContent ? View.INVISIBLE: View.VISIBLE);
        if (showContent) {
            dismissAdLoading();
            showContent();
        }
    }

    private void onCreditNumChanged(Integer creditNum) {
        boolean vip = SettingsManager.hasVip(getContext());
        boolean showContent = vip || UserManager.getInstance().getCreditNum() > 0;
        binding.btnBoost.setVisibility(showContent ? View.INVISIBLE: View.VISIBLE);
        // Only a rise acts. From 0 to 3 it proceeds and stores 3; a drop from 3 to 2 only updates
        // the boost button and keeps 3, so only a later rise above 3 proceeds.
        if (creditNum > lastCreditNum) {
            lastCreditNum = creditNum;
            dismissAdLoading();
            showContent();
        }
    }

    /**
     * The tool result is in the pair's second element; a null second is treated as UNKNOWN.
     */
    private void onResultReceived(Pair result) {
        if (null != result.second) {
            paramsResult = (PhotoToolParamsResult) result.second;
            StringDecoder.decode("", "");
            finishWithResultReady();
        } else {
            StringDecoder.decode("", "");
            onError(ErrorCode.UNKNOWN);
        }
    }

    private void onErrorReceived(Pair errorCodePair) {
        StringDecoder.decode("", "");
        onError((ErrorCode) errorCodePair.second);
    }

    private void onCountdownTick(Integer second) {
        if (binding == null) return;
        // Shows 5 minus the tick, e.g. tick 2 shows 3.
        binding.tvRewardInters.setText(Html.fromHtml(getString(R.string.video_staring_sth,
                String.format(Locale.ENGLISH, StringDecoder.decode("", ""), 5 - second))));
    }

    /**
     * True continues into content or generation; false swaps to the countdown and unlock panel.
     */
    private void onGeneratingChanged(Boolean generating) {
        if (null != generating) {
            if (generating) {
                showContent();
            } else {
                showCountdown();
            }
        }
    }

    private void onAdLoadingChanged(Boolean adLoading) {
        if (null != adLoading) {
            if (adLoading) {
                showAdLoadingDialog();
            } else {
                dismissAdLoading();
            }
        }
    }

    private void onRewardEarned(Boolean earned) {
        if (null != earned) {
            if (earned) {
                showAd = true;
            }
        }
    }

    /**
     * If the countdown panel was showing, the retry timer is stopped and cancel is shown at once;
     * then the countdown views are hidden and btnReward is shown again.
     */
    private void onRewardCompleted(Boolean earned) {
        if (null != earned) {
            if (earned) {
                if (binding.tvRewardInters.getVisibility() == View.VISIBLE
                        && binding.btnRewardCancel.getVisibility() == View.VISIBLE) {
                    cancelCountdownTimer();
                    binding.btnCancel.setVisibility(View.VISIBLE);
                }
                dismissAdLoading();
                binding.tvRewardInters.setVisibility(View.GONE);
                binding.btnRewardCancel.setVisibility(View.GONE);
                binding.btnReward.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onCancelClicked(View view) {
        rewardAdViewModel.showRewardAd();
    }

    private void onResetClicked(View view) {
        rewardAdViewModel.notifyDismissed();
    }

    private void onUnlockClicked(View view) {
        rewardAdViewModel.notifyDismissed();
        BillingManager.getInstance().openBillingActivity(getContext(), StringDecoder.decode("", ""));
    }

    private void onSubscribeClicked(View view) {
        BillingManager.getInstance().openBillingActivity(getContext(), StringDecoder.decode("", ""));
    }

    /**
     * Sets the list container to getContainerHeight, e.g. 451 px in the example above.
     */
    private void updateImageHeight() {
        final ViewGroup.LayoutParams layoutParams = binding.lyStyleList.getLayoutParams();
        layoutParams.height = getContainerHeight();
        binding.lyStyleList.setLayoutParams(layoutParams);
    }

    private void onCloseClicked(View v) {
        cancelAndDismiss();
    }

    /**
     * Order matters: preview, then reset and progress timer, then either the reward ad or a direct
     * start with the 10-second timer and bottom loader.
     */
    private void startGenerationFlow() {
        loadPhotoPreview();
        // Reset status
        resetProgress();
        startProgressTimer();
        // Ask reward if need
        if (showAd && !SettingsManager.hasVip(getContext())
                && UserManager.getInstance().getCreditNum() <= 0) {
            showRewardAd();
        } else {
            startGeneration();
            startCountdownTimer();
            binding.lyBottomLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback given to the ad loading dialog.
     */
    private void onAdLoaded() {
        rewardAdViewModel.resetSecondary();
    }

    /**
     * Fires once, 10 s after startCountdownTimer, so the user can back out of a slow job.
     */
    private void showRetryButton(Long aLong) throws Exception {
        binding.btnCancel.setVisibility(View.VISIBLE);
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // Ignore
    }

    /**
     * Each tick is 100 ms, so tick 25 sets the bar to 25 after 2.5 s; at tick 40 the animation
     * phase starts and disposes this interval.
     */
    private void onProgressTick(Long tick) throws Exception {
        if (tick >= 40) {
            // Start animation
            startProgressAnimation(false);
            // Change text
            if (tick == 50) {
                binding.tvLoading.setText(R.string.photo_loading_tips2);
            }
        } else {
            binding.pbLoading.setProgress(tick.intValue());
        }
    }

    /**
     * Error and completion of the interval both restart the animation from 0.
     */
    private void onProgressError(Throwable throwable) throws Exception {
        // Force animation
        startProgressAnimation(true);
    }

    private void onProgressComplete() throws Exception {
        // Force animation
        startProgressAnimation(true);
    }

    /**
     * Stops at 99 so only cancelProgress shows 100. The 90–92 window catches tip 3 even if integer
     * frames skip exactly 90.
     */
    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 进度条进度
        int progress = (int) valueAnimator.getAnimatedValue();
        if (progress < 0) return;
        // Not set to 100 progress
        if (progress >= 99) {
            valueAnimator.cancel();
            progress = 99;
        }
        binding.pbLoading.setProgress(progress);

        if (progress >= 90 && progress <= 92) {
            binding.tvLoading.setText(R.string.photo_loading_tips3);
        }
    }

    /**
     * Skipped once the fragment is detached or removing; a photo that will not decode closes the
     * dialog.
     */
    private void loadPhotoPreview() {
        if (isDetached() || isRemoving()) return;
        Bitmap bitmap = ImageUtils.decodeBitmap(paramsOrigin.getPhotoPath());
        if (bitmap == null) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            dismissDialog();
            return;
        }
        Glide.with(this)
                .load(bitmap)
                .placeholder(R.color.color_black_900)
                .into(binding.ivPreviewImg);
    }

    /**
     * Posted so the flow runs after the container is attached.
     */
    private void validateParams() {
        if (paramsOrigin == null || !FileUtils.isFileExists(paramsOrigin.getPhotoPath())) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            dismissDialog();
            return;
        }

        // Post to start generation
        binding.lyContainer.post(this::startGenerationFlow);
    }

    /**
     * Puts the loading panel back to 0 with the first tip and hides the unlock panel.
     */
    private void resetProgress() {
        binding.lyLoading.setVisibility(View.VISIBLE);
        binding.pbLoading.setProgress(0);
        binding.tvLoading.setText(R.string.photo_loading_tips1);
        binding.lyUnlock.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the text at 5 and stops the retry timer; cancel stays hidden until onRewardCompleted
     * shows it.
     */
    private void showCountdown() {
        binding.lyBottomLoading.setVisibility(View.INVISIBLE);
        binding.lyLoading.setVisibility(View.INVISIBLE);
        binding.lyUnlock.setVisibility(View.VISIBLE);
        binding.tvRewardInters.setText(Html.fromHtml(getString(R.string.video_staring_sth,
                String.format(Locale.ENGLISH, StringDecoder.decode("", ""), 5))));
        binding.tvRewardInters.setVisibility(View.VISIBLE);
        binding.btnRewardCancel.setVisibility(View.VISIBLE);
        binding.btnReward.setVisibility(View.GONE);
        // Stop timer
        cancelCountdownTimer();
        binding.btnCancel.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets fields on the instance instead of arguments; any exception from show is printed and no
     * dialog appears.
     */
    public static void showCustomDialog(FragmentManager fragmentManager,
                                        PhotoToolParamsOrigin params, ResultCallback callback) {
        try {
            PhotoToolGenerateDialogFragment dialog = new PhotoToolGenerateDialogFragment();
            dialog.paramsOrigin = params;
            dialog.resultCallback = callback;
            dialog.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that receives the result of generation
     */
    public interface ResultCallback {
        void onResult(PhotoToolParamsResult result);
    }

    /**
     * Cancels the pending tool request before closing.
     */
    private void cancelAndDismiss() {
        photoToolViewModel.cancelRequest();
        dismissDialog();
    }

    /**
     * Face and size codes keep the Error title with the Retake button; all other codes use the
     * retry title and pick the no-ad message when there is no VIP and no credits.
     */
    private void showErrorDialog(ErrorCode errorCode) {
        int des = R.string.image_generate_retry_dialog;
        int title = R.string.error;
        int button = R.string.retake;

        switch (errorCode) {
            case NO_FACE:
            case CARTOON_FACE:
            case UNCLEAR_FACE:
                des = R.string.no_face_detect;
                break;

            case MANY_FACE:
                des = R.string.face_oops_tip_more_faces;
                break;

            case POOR_RESOLUTION:
            case POOR_FILE_SIZE:
                des = R.string.face_oops_tip_small_photo;
                break;

            default:
                title = R.string.please_retry;
                button = R.string.retry;
                if (!SettingsManager.hasVip(getContext())
                        && UserManager.getInstance().getCreditNum() <= 0) {
                    des = R.string.image_generate_retry_dialog_no_ad;
                } else {
                    des = R.string.image_generate_retry_dialog;
                }
                break;
        }

        CommonDialogFragment.showCustomDialog(getChildFragmentManager(),
                title, des, button, new CommonDialogFragment.CommonDialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm always closes the dialog.
                        dismissDialog();
                    }

                    @Override
                    public void onCancel() {
                        // Face and size problems cannot be retried with the same photo, so cancel
                        // also closes the dialog.
                        switch (errorCode) {
                            case NO_FACE:
                            case CARTOON_FACE:
                            case UNCLEAR_FACE:
                            case MANY_FACE:
                            case POOR_RESOLUTION:
                            case POOR_FILE_SIZE:
                                dismissDialog();
                                break;
                            default:
                                // An already earned reward is not asked for again on retry.
                                showAd = !rewardAdViewModel.isEarnedReward();
                                // Start generation and wait reward
                                resetProgress();
                                if (showAd && !SettingsManager.hasVip(getContext())
                                        && UserManager.getInstance().getCreditNum() <= 0) {
                                    showRewardAd();
                                } else {
                                    startGeneration();
                                    startCountdownTimer();
                                    binding.lyBottomLoading.setVisibility(View.VISIBLE);
                                }
                                // Here the progress timer starts after the start branch, whereas
                                // startGenerationFlow starts it before.
                                startProgressTimer();
                                break;
                        }
                    }
                });
    }

    /**
     * Any earlier loading dialog is dismissed, so at most one is held.
     */
    private void showAdLoadingDialog() {
        dismissAdLoading();
        adLoadingDialog = AdLoadingDialogFragment
                .showLoadingWithCallback(getChildFragmentManager(), this::onAdLoaded);
    }

    /**
     * Also starts the 10-second retry timer while the ad loads.
     */
    private void showRewardAd() {
        rewardAdViewModel.loadAndShow(getActivity());
        startCountdownTimer();
    }

    /**
     * Cancels any running timer first, so only one is pending; errors are ignored.
     */
    private void startCountdownTimer() {
        cancelCountdownTimer();
        binding.btnCancel.setVisibility(View.INVISIBLE);
        countdownSubscription = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRetryButton, PhotoToolGenerateDialogFragment::ignoreError);
    }

    /**
     * Shows 100 with empty text and stops the interval; a failure here is only printed.
     */
    private void cancelProgress() {
        try {
            if (progressSubscription != null && !progressSubscription.isDisposed()) {
                progressSubscription.dispose();
            }

            if (progressAnimator != null) {
                progressAnimator.removeAllUpdateListeners();
            }

            binding.pbLoading.setProgress(100);
            binding.tvLoading.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelCountdownTimer() {
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }
    }

    /**
     * Start progress timer
     */
    private void startProgressTimer() {
        // The tick handler writes to the bar from the main thread; any previous interval and
        // animator listeners are cleared first so only one source drives the bar.
        binding.pbLoading.setEnabled(false);

        // Stop previous progress timer
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }

        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
        }

        // Start
        progressSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProgressTick, this::onProgressError, this::onProgressComplete);
    }

    /**
     * Ad view-model state is reset before the binding check, so it happens even when the view is
     * gone.
     */
    protected void onError(ErrorCode errorCode) {
        LogUtils.debug(TAG, StringDecoder.decode("", "") + errorCode);
        showAd = !rewardAdViewModel.isEarnedReward();
        rewardAdViewModel.setPhotoState(-1);
        // If showCountdown progress, stop it
        rewardAdViewModel.notifyDismissed();

        if (binding == null) return;

        binding.lyUnlock.setVisibility(View.INVISIBLE);

        cancelProgress();

        showErrorDialog(errorCode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Makes the dialog window full-size; failures are reported to Crashlytics.
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        binding = DialogPhotoToolGenerateBinding.inflate(getLayoutInflater());

        // A restored input replaces the one set by showCustomDialog.
        if (null != savedInstanceState) {
            try {
                paramsOrigin = savedInstanceState.getParcelable(KEY_PARAMS_ORIGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // setupViews must come before the observers, and validateParams last, because it posts the
        // start.
        setupViews();
        observeViewModels();
        validateParams();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the interval and animator listeners when the fragment is destroyed.
        cancelProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable(KEY_PARAMS_ORIGIN, paramsOrigin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected hook used by showContent and onResultReceived; here it only delivers and closes.
     */
    protected void finishWithResultReady() {
        finishWithResult();
    }
}
