/*
 * Turns image files, raw resources, streams and base64 text into bitmaps, and reads size and
 * format without decoding pixels. The file readers share readBounds, a bounds-only decode. The
 * base64 readers share base64Payload, which strips a data URL prefix first. Most failures end in a
 * fallback rather than an exception: the bitmap methods return null, and getBase64MimeType returns
 * JPEG.
 */
package com.ai.photoart.fx.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Pair;

import com.ai.photoart.fx.beans.ImageBaseInfo;
import com.ai.photoart.fx.beans.ImageMimeType;

import java.io.InputStream;

/**
 * Decoding of image files, streams, raw resources and base64 images; image size and format.
 */
public class ImageUtils {

    /** The bitmap of an image file, or null when the file is missing or not an image. */
    public static Bitmap decodeFileSafe(String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFileSafe(path);
    }

    /**
     * Decodes an image whose longer side is about maxPixels pixels at most: the first stream is read for the size,
     * the second (a fresh stream of the same image) is decoded with the sample size that fits.
     */
    public static Bitmap decodeScaledStream(InputStream boundsStream, InputStream dataStream, int maxPixels) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels; it
            // consumes this stream, which is why a second one is needed for the real decode.
            BitmapFactory.decodeStream(boundsStream, null, options);
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits. For 4000x3000 and maxPixels
            // 1024, 4000 and 2000 are too big and 1000 fits, so sampleSize is 4, giving about
            // 1000x750. A maxPixels of 0 or less skips the loop and decodes at full size.
            while (maxPixels > 0 && Math.max(options.outWidth, options.outHeight) / sampleSize > maxPixels) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(dataStream, null, decodeOptions);
        } finally {
            // Both streams are closed whether decoding worked or threw, so callers must not use
            // them afterwards.
            FileUtils.closeQuietly(boundsStream);
            FileUtils.closeQuietly(dataStream);
        }
    }

    public static Bitmap loadRawBitmap(Context context, int resId) {
        // try-with-resources closes the raw stream. A missing resource or unreadable data is
        // caught and gives null.
        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return options;
    }

    public static ImageMimeType getFileMimeType(String path) {
        return ImageMimeType.fromMimeType(readBounds(path).outMimeType);
    }

    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = readBounds(path);
        return new Pair<>(options.outWidth, options.outHeight);
    }

    public static ImageBaseInfo getImageInfo(String path) {
        BitmapFactory.Options options = readBounds(path);
        return new ImageBaseInfo(options.outWidth, options.outHeight, options.outMimeType);
    }

    /** The base64 text without a data URL's "data:...," prefix. */
    private static String base64Payload(String base64) {
        int comma = base64.indexOf(',');
        // Strips only text that starts with data: and has a comma after it, so
        // data:image/png;base64,AAAA becomes AAAA and plain base64 passes through. A null input
        // throws here.
        return base64.startsWith("data:") && comma > 0 ? base64.substring(comma + 1) : base64;
    }

    private static byte[] base64Bytes(String base64) {
        return Base64.decode(base64Payload(base64), Base64.DEFAULT);
    }

    /** The format of a base64 image, from the signature of its first bytes; JPEG when unknown. */
    public static ImageMimeType getBase64MimeType(String base64) {
        try {
            String payload = base64Payload(base64);
            // Decodes at most 64 characters, which is 48 bytes and more than the 12 the checks
            // read, so a large image is never fully decoded just for its signature.
            byte[] head = Base64.decode(payload.length() > 64 ? payload.substring(0, 64) : payload, Base64.DEFAULT);
            if (head.length >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return ImageMimeType.PNG;
            }
            // Both the RIFF tag and WEBP at bytes 8 to 11 are required, since other formats also
            // start with RIFF.
            if (head.length >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
                return ImageMimeType.WEBP;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ImageMimeType.JPEG;
    }

    /** The bitmap of a base64 image, or null when it is not one. */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = base64Bytes(base64);
            // decodeByteArray gives null for bytes that are not an image; invalid base64 throws
            // and is caught, so that case also ends in null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
