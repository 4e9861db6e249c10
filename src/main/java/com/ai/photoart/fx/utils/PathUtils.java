package com.ai.photoart.fx.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.ai.photoart.effects.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Local paths of pictures and their base64 form for upload.
 */
public class PathUtils {

    /** Longest side of a picture sent to the image server. */
    private static final int UPLOAD_MAX_SIDE = 1280;

    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int UPLOAD_QUALITY = 90;

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    /**
     * The picture at path, scaled down to at most UPLOAD_MAX_SIDE pixels and encoded as a base64 JPEG,
     * or null when it is no picture.
     */
    public static String compressImage(String path) {
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; they stay
        // non-positive when the file cannot be decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while halving once more still leaves the long side at least
        // UPLOAD_MAX_SIDE, so the decoded bitmap is not shrunk below the target: 4000x3000 stops
        // at 2 and decodes about 2000x1500, while 2000x1000 stays at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= UPLOAD_MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Finishes the reduction exactly: continuing the example, a long side of 2000 gives a
        // scale of 0.64 and a 1280x960 bitmap; pictures already within the limit keep their size.
        if (longSide > UPLOAD_MAX_SIDE) {
            float scale = UPLOAD_MAX_SIDE * 1f / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
        // NO_WRAP keeps the base64 text on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String getCompressedPath(String path) {
        return compressImage(path);
    }

    public static String getUploadPath(String path) {
        return compressImage(path);
    }

    /** The file path behind a file:// or content:// uri, or null. */
    public static String getRealPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri without a scheme is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Asks the content provider for the DATA column; try-with-resources closes the cursor,
            // and a missing column or a provider failure is printed and gives null.
            try (Cursor cursor = App.context().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getRealPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Only uri strings are resolved; plain paths and empty input are returned as they are.
        return isContentUri(path) || path.startsWith(ContentResolver.SCHEME_FILE + "://")
                ? getRealPathFromUri(Uri.parse(path)) : path;
    }

    /** The bytes of a file as base64, or null when it cannot be read. */
    public static String readFileAsBase64(String path) {
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read returns -1 at the end of the file; the whole
            // file is held in memory before encoding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String fileToBase64(String path) {
        return readFileAsBase64(path);
    }
}
