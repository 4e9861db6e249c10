/*
 * Image view whose height follows its measured width at a fixed width-to-height ratio. The ratio
 * comes from an XML attribute and defaults to 1.91, or it can be changed at runtime.
 */
package com.vellaria.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import res.R;

public class RatioAdImageView extends AppCompatImageView {

    private static final float DEFAULT_ASPECT_RATIO = 1.91f;
    private float aspectRatio = DEFAULT_ASPECT_RATIO;

    public RatioAdImageView(Context context) {
        this(context, null);
    }

    public RatioAdImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioAdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.AdBannerStyleable.RATIO_IMAGE_ATTRS);
        aspectRatio = a.getFloat(R.AdBannerStyleable.aspectRatio, DEFAULT_ASPECT_RATIO);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate height based on width and aspect ratio
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The int cast truncates: a width of 382 at ratio 1.91 gives 200, and a width of 500 gives
        // 261.
        int height = (int) (width / aspectRatio);

        // Measure with an exact height derived from the width
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * The new ratio takes effect on the next measure pass, which requestLayout schedules.
     */
    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }
}
