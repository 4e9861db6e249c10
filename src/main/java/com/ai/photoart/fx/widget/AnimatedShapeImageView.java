/*
 * An image view that animates only while it is attached and visible. onVisibilityAggregated starts
 * or stops the animation as the view or its ancestors change visibility, and detaching stops it.
 * An Animatable drawable is started directly; any other drawable is turned by a rotation animator
 * that is built on first use and kept in one field.
 */
package com.ai.photoart.fx.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A loading image (item_arti_style_sel's iv_loading) that animates while it is shown: an animatable
 * drawable runs, any other image turns round.
 */
public class AnimatedShapeImageView extends AppCompatImageView {

    private ObjectAnimator rotation;

    public AnimatedShapeImageView(@NonNull Context context) {
        super(context);
    }

    public AnimatedShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Visibility can be reported before the view is attached, so both conditions are required
        // before starting.
        if (isVisible && isAttachedToWindow()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
            // Returning here means an Animatable drawable never also gets the rotation.
            return;
        }
        if (rotation == null) {
            // One full turn per second, repeated forever at constant speed.
            rotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            rotation.setDuration(1000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
        }
        // Skipping a running animator keeps repeated visibility callbacks from restarting the turn
        // at 0 degrees.
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    private void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        if (rotation != null) {
            rotation.cancel();
            // Cancel leaves the view at its current angle, so the rotation is reset to show the
            // image upright next time.
            setRotation(0f);
        }
    }
}
