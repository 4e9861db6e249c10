/*
 * Glide bitmap transformation that blurs an image cheaply. It draws the source into a bitmap
 * shrunk by the sampling factor and blurs that small copy with RenderScript, or with a software
 * blur if RenderScript throws. It then draws the result back, scaled up to the source size. Radius
 * and sampling are the only per-instance state, and they drive the disk cache key, equals and
 * hashCode alike, so equal settings map to the same cached result.
 */
package com.ai.photoart.fx.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import jp.wasabeef.glide.transformations.internal.RSBlur;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * 缩小后模糊再放大；RenderScript模糊失败时回退到软件模糊
 */
public class BlurTransformation extends BitmapTransformation {

	private static final int version = 1;

	private static final String cacheId = StringDecoder.decode("", "");

	private static final byte[] cacheIdBytes = StringDecoder.decode("", "").getBytes(Key.CHARSET);

	/**
	 * Read only by the no-arg and one-arg constructors, so changing these affects instances
	 * created afterwards.
	 */
	private static int defaultRadius = 25;
	private static int defaultSampling = 1;

	private int radius;
	private int sampling;

	public BlurTransformation() {
		this(defaultRadius, defaultSampling);
	}

	public BlurTransformation(int radius) {
		this(radius, defaultSampling);
	}

	public BlurTransformation(int radius, int sampling) {
		this.radius = radius;
		this.sampling = sampling;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(cacheIdBytes);
		// Eight bytes: radius then sampling as big-endian ints, so instances that differ in either
		// value get different disk cache keys.
		messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array());
	}

	@Override
	protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		// Sampling must be non-zero, since it divides here; for a 1000x750 source with sampling 4
		// the blur runs on a 250x187 bitmap.
		int scaledWidth = width / sampling;
		int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas down lets drawBitmap shrink the whole source into the small bitmap,
        // with bitmap filtering smoothing the reduction.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

		Bitmap blurredBitmap;
		try {
			// Blurring the reduced copy means fewer pixels to process, and the later upscale
			// spreads the blur further.
			blurredBitmap = RSBlur.blur(context, bitmap, radius);
		} catch (RSRuntimeException e) {
			blurredBitmap = FastBlur.blur(bitmap, radius, true);
		}

		// Output keeps the source width and height; outWidth and outHeight are not used.
		Bitmap scaledBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(scaledBitmap);
		canvas.scale(sampling, sampling);
		canvas.drawBitmap(blurredBitmap, 0, 0, paint);

		return scaledBitmap;
    }

	@Override
	public boolean equals(Object o) {
		return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
				&& ((BlurTransformation) o).sampling == sampling;
	}

	@Override
	public int hashCode() {
		return cacheId.hashCode() + Objects.hash(radius, sampling);
	}

	@Override
	public String toString() {
		return StringDecoder.decode("", "") + radius
				+ StringDecoder.decode("", "") + sampling + StringDecoder.decode("", "");
	}
}
