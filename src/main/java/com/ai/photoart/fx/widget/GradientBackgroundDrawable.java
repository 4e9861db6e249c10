/*
 * Draws a rounded rectangle with two paints, gradientPaint for the gradient colours and solidPaint
 * for the solid colours. Every colour, stop or bounds change runs updateShaders, which rebuilds
 * both shaders for the current bounds, because each gradient runs from the left to the right edge
 * of those bounds. draw then either fills the shape with the gradient alone or fills an inset
 * shape with the solid paint and strokes the gradient around it.
 */
package com.ai.photoart.fx.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A rounded background painted with a left-to-right gradient. Without solid colours the gradient fills
 * the whole shape; with solid colours the gradient is a border of the given stroke width around a fill
 * of the solid colours (one colour, or a left-to-right gradient of several).
 */
public class GradientBackgroundDrawable extends Drawable {

    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Border width in pixels, fixed at construction; it also sets how far the solid fill is inset.
     */
    private final int strokeWidth;
    private int[] gradientColors;
    private float[] positions;
    private int[] solidColors;
    private float cornerRadius;

    public GradientBackgroundDrawable(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setGradientColors(@Nullable int[] colors) {
        this.gradientColors = colors;
        updateShaders();
    }

    /** Relative stop of each gradient colour (0..1); null spreads the colours evenly. */
    public void setPositions(@Nullable float[] positions) {
        this.positions = positions;
        updateShaders();
    }

    public void setSolidColors(@Nullable int[] colors) {
        this.solidColors = colors;
        updateShaders();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaders();
    }

    private void updateShaders() {
        Rect b = getBounds();
        gradientPaint.setShader(shaderFor(gradientColors, positions, b, gradientPaint));
        solidPaint.setShader(shaderFor(solidColors, null, b, solidPaint));
        invalidateSelf();
    }

    @Nullable
    private static Shader shaderFor(@Nullable int[] colors, @Nullable float[] stops, Rect b, Paint paint) {
        if (colors == null || colors.length == 0) {
            return null;
        }
        if (colors.length == 1) {
            paint.setColor(colors[0]);
            return null;
        }
        // Stops whose count differs from the colours are dropped, and null makes LinearGradient
        // spread the colours evenly.
        float[] usedStops = stops != null && stops.length == colors.length ? stops : null;
        // A y of 0 at both ends makes the gradient horizontal, clamped to the end colours outside
        // the bounds.
        return new LinearGradient(b.left, 0, b.right, 0, colors, usedStops, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        rect.set(getBounds());
        boolean hasGradient = gradientColors != null && gradientColors.length > 0;
        if (solidColors == null || solidColors.length == 0) {
            if (hasGradient) {
                gradientPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint);
            }
            return;
        }
        // Insetting the fill by the full stroke width shrinks its corners by the same amount: a 12
        // px radius with a 2 px stroke gives a 10 px inner radius, never below 0.
        float inner = Math.max(0f, cornerRadius - strokeWidth);
        RectF fill = new RectF(rect);
        fill.inset(strokeWidth, strokeWidth);
        canvas.drawRoundRect(fill, inner, inner, solidPaint);
        if (hasGradient && strokeWidth > 0) {
            // A stroke is centred on its path, so insetting the border by half the width puts its
            // outer edge on the bounds; with 12 and 2 the border path is inset 1 px with a radius
            // of 11.
            float half = strokeWidth / 2f;
            RectF border = new RectF(rect);
            border.inset(half, half);
            // Style and width are set on every draw because the gradient-only case uses the same
            // paint as a fill.
            gradientPaint.setStyle(Paint.Style.STROKE);
            gradientPaint.setStrokeWidth(strokeWidth);
            float radius = Math.max(0f, cornerRadius - half);
            canvas.drawRoundRect(border, radius, radius, gradientPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        gradientPaint.setAlpha(alpha);
        solidPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        gradientPaint.setColorFilter(colorFilter);
        solidPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave pixels undrawn, so the drawable is never reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
