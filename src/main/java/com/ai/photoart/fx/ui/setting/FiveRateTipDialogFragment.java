/*
 * Shows a bottom-sheet star-rating prompt and routes the user's choice to one of five callbacks.
 * Touches on the star row set `rating` and redraw the stars. The first touch that lands on a star
 * also enables the next button. The close and next handlers read `rating` and the next button's
 * enabled state, then call the `RateListener` built in `onViewCreated`. That listener logs an
 * analytics event, may open the store page, may record a `ChanceCounter` stage, and always
 * dismisses the dialog. Stage one is recorded as soon as the fragment is created.
 */
package com.ai.photoart.fx.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.DialogFiveRateTipBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.quametix.common.utils.LogUtils;

public class FiveRateTipDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Any exception from `show`, such as the `IllegalStateException` thrown after the manager has
     * saved state, is printed and swallowed, so callers never see a failure. The tag is empty.
     */
    public static void showRateDialog(FragmentManager manager) {
        try {
            new FiveRateTipDialogFragment().show(manager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only implementation is the anonymous one assigned in `onViewCreated`, and every one of
     * its methods ends by dismissing the dialog.
     */
    public interface RateListener {
        void onRatingSelected(int rating);
        void onRateOnStore();
        void onRateLater();
        void onSendFeedback();
        void onClose();
    }

    private DialogFiveRateTipBinding binding;
    private RateListener rateListener;
    /**
     * Stays 0 until a touch lands inside a star, then holds 1 to 5. No code resets it.
     */
    private int rating = 0;
    private float touchX;

    /**
     * Close-button handler. It picks `onClose` when no star has been chosen yet; otherwise it
     * picks the store or later path by rating.
     */
    private void handleButtonClick(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Disabling the tapped view stops repeat taps from firing more callbacks while the
        // dismissal is pending.
        v.setEnabled(false);
        if (rateListener != null) {
            // `btnNext` is enabled only by `updateStars`, so a disabled button means no star was
            // hit yet and the rating is still 0.
            if (!binding.btnNext.isEnabled()) {
                rateListener.onClose();
                return;
            }
            if (rating == 5) {
                rateListener.onRateOnStore();
            } else {
                rateListener.onRateLater();
            }
        }
    }

    /**
     * Next-button handler. It only runs after a star has enabled the button: 5 stars goes to
     * `onSendFeedback`, 1 to 4 goes to `onRatingSelected`.
     */
    private void handleSubmitClick(View v) {
        if (rateListener != null) {
            if (rating == 5) {
                rateListener.onSendFeedback();
            } else {
                rateListener.onRatingSelected(rating);
            }
        }
    }

    /**
     * Maps the touch's x position onto whichever star's horizontal span contains it and stores
     * that star's number as the rating.
     */
    private boolean handleStarTouch(View v, MotionEvent event) {
        touchX = event.getX();
        LogUtils.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + touchX);

        // The bounds are strict and are checked against each star's left and right edges within
        // its parent. Example: if star 2 spans 100 to 200, x = 150 gives rating 2, while x = 100
        // or a touch in a gap matches nothing and leaves the rating unchanged.
        if (touchX > binding.rateDialogStar1.getLeft() && touchX < binding.rateDialogStar1.getRight() ) {
            updateStars(1);
            rating = 1;
        } else if (touchX > binding.rateDialogStar2.getLeft() && touchX < binding.rateDialogStar2.getRight()) {
            updateStars(2);
            rating = 2;
        } else if (touchX > binding.rateDialogStar3.getLeft() && touchX < binding.rateDialogStar3.getRight()) {
            updateStars(3);
            rating = 3;
        } else if (touchX > binding.rateDialogStar4.getLeft() && touchX < binding.rateDialogStar4.getRight()) {
            updateStars(4);
            rating = 4;
        } else if (touchX > binding.rateDialogStar5.getLeft() && touchX < binding.rateDialogStar5.getRight()) {
            updateStars(5);
            rating = 5;
        }
        // Returning true for every event consumes the whole gesture, so move events keep arriving
        // and dragging across the row re-rates continuously.
        return true;
    }

    private void updateStars(int num) {
        // A 5-star choice switches the button, title and description to the store wording; any
        // lower rating gets the improvement wording.
        binding.btnNext.setText(num == 5 ? R.string.rate_us : R.string.thanks);
        binding.tvTitle.setText(num == 5 ? R.string.thank_you : R.string.give_us_five_star);
        binding.tvDesc.setText(num == 5 ? R.string.to_store: R.string.use_this_imrove_support);
        // Enabling here is what later tells `handleButtonClick` that a rating was made.
        binding.btnNext.setEnabled(true);
        // Star N and every star before it are drawn on and the rest off. A value outside 1 to 5
        // would change the texts but leave the images as they were.
        switch (num) {
            case 1:
                binding.rateDialogStar1.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar2.setImageResource(R.drawable.rate_dialog_star_off);
                binding.rateDialogStar3.setImageResource(R.drawable.rate_dialog_star_off);
                binding.rateDialogStar4.setImageResource(R.drawable.rate_dialog_star_off);
                binding.rateDialogStar5.setImageResource(R.drawable.rate_dialog_star_off);
                break;
            case 2:
                binding.rateDialogStar1.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar2.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar3.setImageResource(R.drawable.rate_dialog_star_off);
                binding.rateDialogStar4.setImageResource(R.drawable.rate_dialog_star_off);
                binding.rateDialogStar5.setImageResource(R.drawable.rate_dialog_star_off);
                break;
            case 3:
                binding.rateDialogStar1.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar2.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar3.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar4.setImageResource(R.drawable.rate_dialog_star_off);
                binding.rateDialogStar5.setImageResource(R.drawable.rate_dialog_star_off);
                break;
            case 4:
                binding.rateDialogStar1.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar2.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar3.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar4.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar5.setImageResource(R.drawable.rate_dialog_star_off);
                break;
            case 5:
                binding.rateDialogStar1.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar2.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar3.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar4.setImageResource(R.drawable.rate_dialog_star_on);
                binding.rateDialogStar5.setImageResource(R.drawable.rate_dialog_star_on);
                break;
        }
    }

    /**
     * Does nothing here; `onRatingSelected` calls it before recording stage three.
     */
    public void onRateSubmitted() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the fragment, including recreation after a configuration
        // change, so stage one is recorded whenever the dialog is built.
        SettingsManager.ChanceCounter.markStageOneDone(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogFiveRateTipBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before `setupViews` so the click handlers find a non-null listener.
        rateListener = new RateListener() {
            @Override
            public void onRatingSelected(int rating) {
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                onRateSubmitted();

                SettingsManager.ChanceCounter.markStageThreeDone(getContext());
                dismissAllowingStateLoss();
            }
            @Override
            public void onRateOnStore() {
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                dismissAllowingStateLoss();
            }
            @Override
            public void onRateLater() {
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                dismissAllowingStateLoss();
            }

            @Override
            public void onSendFeedback() {
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The 5-star submit path opens the store page and records stage two. The 1 to 4
                // path records stage three instead.
                DeviceUtils.openMarket(getContext(), StringDecoder.decode("", ""));
                SettingsManager.ChanceCounter.markStageTwoDone(getContext());
                dismissAllowingStateLoss();
            }

            @Override
            public void onClose() {
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                dismissAllowingStateLoss();
            }
        };
        setupViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupViews() {
        // Initial texts match neither branch of `updateStars`; they are replaced on the first star
        // touch.
        binding.btnNext.setText(R.string.thanks);
        binding.tvTitle.setText(R.string.give_us_five_star);
        binding.tvDesc.setText(R.string.alyays_happy_to_improve_experience);
        binding.btnClose.setOnClickListener(v -> handleButtonClick(v));

        // Stays disabled until a star is touched, which blocks submission with a rating of 0.
        binding.btnNext.setEnabled(false);
        binding.btnNext.setOnClickListener(v -> handleSubmitClick(v));

        binding.lyStars.setOnTouchListener((v, event) -> handleStarTouch(v, event));

    }
}
