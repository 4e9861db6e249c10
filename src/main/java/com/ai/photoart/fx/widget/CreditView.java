/*
 * Shows a credit count inside a rounded gradient box and animates each change to it. updateCredit
 * is the entry point. It sets the first value directly, runs a count-up on tvCredit when the value
 * rises, and when it drops it moves the old number out on tvCreditAnim while the new number comes
 * in on tvCredit. The drop path stores its two ObjectAnimators in fields, and the rise path
 * cancels them before it starts so the two paths never run together.
 */
package com.ai.photoart.fx.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.ViewCreditBinding;

public class CreditView extends FrameLayout {

    private ViewCreditBinding binding;
    private ObjectAnimator exitAnimator;
    private ObjectAnimator enterAnimator;
    private final String tag = StringDecoder.decode("", "");
    /**
     * The value -1 means nothing has been shown yet. In that state updateCredit writes the first
     * value without animating.
     */
    private int currentCredit = -1;

    public CreditView(@NonNull Context context) {
        super(context);
        initBinding();
    }

    public CreditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public CreditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    /**
     * Builds a gradient with three stops at 0, 0.6 and 1, one for each colour resource, with a 1dp
     * stroke width and an 8dp corner radius. It sets the gradient on the inflated root, so binding
     * must already exist when this runs.
     */
    private void applyGradientBackground() {
        final int gradientStartColor = getResources().getColor(R.color.gradient_position0);
        final int gradientCenterColor = getResources().getColor(R.color.gradient_position60);
        final int gradientEndColor = getResources().getColor(R.color.gradient_position100);
        final int strokeWidth = DeviceUtils.dpToPx(getContext(), 1.0f);
        final int radius = DeviceUtils.dpToPx(getContext(), 8.0f);

        GradientBackgroundDrawable drawable = new GradientBackgroundDrawable(strokeWidth);
        drawable.setGradientColors(new int[] {gradientStartColor, gradientCenterColor, gradientEndColor});
        drawable.setPositions(new float[] {0.0f, 0.6f, 1.0f});
        drawable.setCornerRadius(radius);
        binding.getRoot().setBackground(drawable);
    }

    /**
     * Every constructor calls this. Inflating attaches the layout to this view, and the background
     * step reads binding, so inflation has to come first.
     */
    private void initBinding() {
        binding = ViewCreditBinding.inflate(LayoutInflater.from(getContext()), this, true);
        applyGradientBackground();
    }

    /**
     * ValueAnimator.ofInt produces Integer values, so the cast gives the count for the current
     * frame.
     */
    private void updateCountText(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        binding.tvCredit.setText(String.valueOf(value));
    }

    /**
     * Cancels both drop animators first so a drop still pending cannot later hide views or resize
     * the box during the count-up. Their listeners are removed before cancel because cancel fires
     * onAnimationEnd. For example, going from 5 to 12 shows 5, 6, … 12 over 640 ms.
     */
    private void animateCountUp(int startValue, int endValue) {

        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            exitAnimator.cancel();
            exitAnimator = null;
        }
        if (enterAnimator != null) {
            enterAnimator.removeAllListeners();
            enterAnimator.cancel();
            enterAnimator = null;
        }

        // An interrupted drop can leave tvCreditAnim visible and tvCredit INVISIBLE during its
        // start delay. Both views are reset here.
        binding.tvCreditAnim.setVisibility(GONE);
        binding.tvCredit.setVisibility(VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(640);
        valueAnimator.addUpdateListener(this::updateCountText);
        valueAnimator.start();
    }

    /**
     * Runs two overlapping animations. The exit animates tvCreditAnim, which holds the old value,
     * from 0 to -15dp over 480 ms. The enter animates tvCredit, which already holds the new value,
     * from +15dp to -10 (pixels, not dp) after a 300 ms delay, and then settles it at 0. The box
     * shrinks only when the exit ends, so going from 100 to 99 keeps the 36dp width until the old
     * text is gone.
     */
    private void animateCountDown(int oldCredit, int newCredit) {

        final int translateDistance = DeviceUtils.dpToPx(getContext(), 15);

        binding.tvCreditAnim.setVisibility(VISIBLE);
        binding.tvCreditAnim.setText(String.valueOf(oldCredit));
        exitAnimator = ObjectAnimator.ofFloat(binding.tvCreditAnim, StringDecoder.decode("", ""), 0, -translateDistance);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.tvCreditAnim.setVisibility(GONE);
                setCreditWidth(String.valueOf(newCredit));
                animation.removeAllListeners();
                exitAnimator = null;
            }
        });
        exitAnimator.setDuration(480);
        exitAnimator.start();

        binding.tvCredit.setText(String.valueOf(newCredit));
        // Stays hidden through the start delay. The listener makes it visible only when the enter
        // animation actually starts.
        binding.tvCredit.setVisibility(INVISIBLE);
        enterAnimator = ObjectAnimator.ofFloat(binding.tvCredit, StringDecoder.decode("", ""), translateDistance, -10f);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.tvCredit.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The enter animation stops 10px past zero, and this 200 ms step brings
                // translationY back to 0, which gives a small overshoot before it settles.
                ViewCompat.animate(binding.tvCredit)
                        .translationY(0f)
                        .setDuration(200)
                        .start();
                // Clearing the field tells animateCountUp that this animator no longer needs
                // cancelling.
                animation.removeAllListeners();
                enterAnimator = null;
            }
        });
        enterAnimator.setInterpolator(new AccelerateInterpolator());
        enterAnimator.setDuration(300);
        enterAnimator.setStartDelay(300);
        enterAnimator.start();
    }

    /**
     * Width is 12dp per character with a 20dp minimum: "7" gives 20dp, "42" gives 24dp and "1500"
     * gives 48dp. The cast requires flCredit's layout params to be LinearLayout params.
     */
    private void setCreditWidth(String text) {
        int creditWidth = Math.max(20, text.length() * 12);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.flCredit.getLayoutParams();
        layoutParams.width = DeviceUtils.dpToPx(getContext(), creditWidth);
        binding.flCredit.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 when the value is unchanged or is the first one shown. Otherwise it returns
     * newCredit minus the previous value, so going from 10 to 7 returns -3. A rise widens the box
     * before counting so the widest number fits, while a drop leaves the width change to the end
     * of the exit animation.
     */
    public int updateCredit(int newCredit) {
        if (currentCredit == newCredit) {
            return 0;
        }
        int cost = 0;
        if (currentCredit == -1) {
            setCreditWidth(String.valueOf(newCredit));
            currentCredit = newCredit;
            binding.tvCredit.setText(String.valueOf(newCredit));
        } else {
            if (newCredit > currentCredit) {
                setCreditWidth(String.valueOf(newCredit));
                animateCountUp(currentCredit, newCredit);
            } else {
                animateCountDown(currentCredit, newCredit);
            }
            cost = newCredit - currentCredit;
            currentCredit = newCredit;
        }
        return cost;
    }
}
