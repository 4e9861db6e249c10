/*
 * Draws a square ring progress indicator: a full background circle, then a round-capped arc that
 * starts at the top and sweeps clockwise in proportion to progress over maxProgress. Colors and
 * stroke width come from styled attributes or defaults. onMeasure makes the view square and stores
 * the side in size, which onDraw uses for all geometry. Only setProgress requests a redraw; color
 * and max changes show on the next draw.
 */
package com.ai.photoart.fx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ai.art.face.R;
import com.ai.photoart.effects.ResourceIds;
import com.ai.photoart.fx.common.utils.DeviceUtils;

public class CircleProgressView extends View {

    private Paint bgPaint, progressPaint;
    /**
     * The defaults draw half a ring until setProgress is called; size stays 0 until the view is
     * measured.
     */
    private int size, maxProgress = 100, progress = 50;
    private float strokeWidth;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int bgProgressColor = context.getResources().getColor(R.color.transparent);
        int currentProgressColor = context.getResources().getColor(R.color.black);
        strokeWidth = DeviceUtils.dpToPx(context,4f);

        if (attrs != null) {
            // Indices 0, 1 and 2 read background color, progress color and stroke width in the
            // styleable array's order, with the same defaults as above.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.CircleProgressView, 0, 0);
            bgProgressColor = typedArray.getColor(0, context.getResources().getColor(R.color.transparent));
            currentProgressColor = typedArray.getColor(1, context.getResources().getColor(R.color.black));
            strokeWidth = typedArray.getDimension(2, DeviceUtils.dpToPx(context,4f));
            typedArray.recycle();
        }
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgProgressColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(currentProgressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is reduced by half the stroke so the stroke stays inside the view bounds.
        canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth / 2, bgPaint);
        // Integer arithmetic: progress 50 of 100 gives 50*360/100 = 180 degrees; a max of zero or
        // less draws no arc.
        final float sweep =  maxProgress > 0 ? progress * 360 / maxProgress : 0;
        // -90 degrees starts the arc at the top, and the rect is inset by half the stroke like the
        // circle.
        canvas.drawArc(new RectF(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2), -90, sweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // The larger spec size becomes the side, e.g. 200 by 120 measures as 200 by 200.
        if (width > height) size = width;
        else size = height;

        setMeasuredDimension(size, size);
    }

    public void setCurrentColor(int color) {
        progressPaint.setColor(color);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
