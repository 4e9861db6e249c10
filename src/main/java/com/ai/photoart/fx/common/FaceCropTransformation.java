/*
 * Glide transformation that cuts a square region around a face rectangle out of a bitmap. The crop
 * side is the larger of the bounds' width and height, centred on the bounds' midpoint, and the
 * region is drawn into a pooled square bitmap. The four bound coordinates are the only state and
 * feed the disk cache key, equals and hashCode.
 */
package com.ai.photoart.fx.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.ai.photoart.fx.beans.FaceBean;
import com.ai.photoart.effects.StringDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

public class FaceCropTransformation extends BitmapTransformation {

	private final FaceBean.Bounds bounds;

	private static final String cacheKeyId = StringDecoder.decode("", "");

	private static final byte[] cacheKeyBytes = StringDecoder.decode("", "").getBytes(Key.CHARSET);

	public FaceCropTransformation(FaceBean.Bounds bounds) {
		this.bounds = bounds;
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		messageDigest.update(cacheKeyBytes);
		// Sixteen bytes: left, top, right and bottom as four-byte floats, in that order.
		messageDigest.update(ByteBuffer.allocate(16).putFloat(bounds.getLeft()).putFloat(bounds.getTop())
				.putFloat(bounds.getRight()).putFloat(bounds.getBottom()).array());
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		int width = (int) (bounds.getRight() - bounds.getLeft());
		int height = (int) (bounds.getBottom() - bounds.getTop());
		int centerX = (int) (bounds.getLeft() / 2.0F + bounds.getRight() / 2.0F);
		int centerY = (int) (bounds.getTop() / 2.0F + bounds.getBottom() / 2.0F);
		int size = Math.max(width, height);

		// Example: bounds left 100, top 200, right 300, bottom 350 give width 200, height 150,
		// centre (200, 275) and size 200, so the source rectangle is (100, 175)-(300, 375), mapped
		// onto a 200x200 canvas.
		Rect srcRect = new Rect(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
		Rect canvasRect = new Rect(0, 0, size, size);

		Bitmap bitmap = pool.get(size, size, safeConfig(toTransform));
		// Carries the source's hasAlpha setting onto the pooled bitmap, which may have been reused
		// from an earlier image.
		TransformationUtils.setAlpha(toTransform, bitmap);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(toTransform, srcRect, canvasRect, cropPaint);
			releaseCanvas(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public boolean equals(Object object) {
		if (!(object instanceof FaceCropTransformation)) return false;
		FaceBean.Bounds other = ((FaceCropTransformation) object).bounds;
		return bounds.getLeft() == other.getLeft() && bounds.getTop() == other.getTop()
				&& bounds.getRight() == other.getRight() && bounds.getBottom() == other.getBottom();
	}

	@Override
	public int hashCode() {
		return cacheKeyId.hashCode() + Objects.hash(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
	}

    private static void releaseCanvas(Canvas canvas) {
        // Detaches the bitmap so the canvas no longer references it after drawing.
        canvas.setBitmap(null);
    }

    @NonNull
    private static Bitmap.Config safeConfig(@NonNull Bitmap bitmap) {
        // getConfig can return null, in which case the crop bitmap uses ARGB_8888.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

	/**
	 * Filtering and dithering smooth the scaled draw of the crop region.
	 */
	public static final int paintFlags = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;

	private static final Paint cropPaint = new Paint(paintFlags);

}
