/*
 * Registers an existing image or video file with the device media store so gallery apps can list
 * it. Each public add method checks its inputs and splits the file name at the last separator. It
 * then passes the base name, the current time, a null location and the parent folder to an insert
 * helper. The helper fills ContentValues with those fields plus the file size and inserts them
 * into the external image or video collection. The add method returns true only when the resolver
 * hands back a row Uri, and no state is kept between calls.
 */
package com.ai.photoart.fx.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.utils.FileUtils;

import java.io.File;

public class MediaStoreSaver {

    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Returns false without touching the resolver when the path is empty, the context is null or
     * FileUtils rejects the file.
     */
    public static boolean addImageToGallery(final String filePath, final Context context) {
        if (TextUtils.isEmpty(filePath) || context == null) {
            return false;
        }
        final File file = new File(filePath);
        if (!FileUtils.isValidFile(file)) {
            return false;
        }
        final String originalName = file.getName();
        // Splitting at the last occurrence keeps any earlier separators in the base name, which
        // becomes the row title; newName joins the two halves back together, so it equals
        // originalName.
        final int extensionIndex = originalName.lastIndexOf(StringDecoder.decode("", ""));
        final String nameWithoutExtension = originalName.substring(0, extensionIndex);
        final String newName = nameWithoutExtension + originalName.substring(extensionIndex);
        // The one-element array carries the rotation value, here 0, and the null location makes
        // the helper skip its two coordinate entries.
        Uri uri = insertImageRecord(context.getContentResolver(), nameWithoutExtension, System.currentTimeMillis(), null, file.getParent(), newName, new int[]{0});
        if (uri != null) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the File from folder and name, so both the stored path and the size come from that
     * File. File.length() gives 0 for a missing file, and the insert still goes ahead. Returns
     * whatever Uri the resolver gives, which may be null.
     */
    private static Uri insertImageRecord(ContentResolver resolver, String title, long dateTaken, Location location, String path, String filename, int[] degree) {
        final File file = new File(path, filename);
        final long length = file.length();
        // Capacity 9 covers the seven fixed entries plus the two optional coordinates.
        final ContentValues values = new ContentValues(9);
        values.put(StringDecoder.decode("", ""), title);
        values.put(StringDecoder.decode("", ""), filename);
        values.put(StringDecoder.decode("", ""), dateTaken);
        values.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        values.put(StringDecoder.decode("", ""), degree[0]);
        values.put(StringDecoder.decode("", ""), file.getAbsolutePath());
        values.put(StringDecoder.decode("", ""), length);
        if (location != null) {
            values.put(StringDecoder.decode("", ""), location.getLatitude());
            values.put(StringDecoder.decode("", ""), location.getLongitude());
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static boolean addVideoToGallery(final String filePath, final Context context) {
        if (TextUtils.isEmpty(filePath) || context == null) {
            return false;
        }
        final File file = new File(filePath);
        if (!FileUtils.isValidFile(file)) {
            return false;
        }
        final String originalName = file.getName();
        final int extensionIndex = originalName.lastIndexOf(StringDecoder.decode("", ""));
        final String nameWithoutExtension = originalName.substring(0, extensionIndex);
        final String newName = nameWithoutExtension + originalName.substring(extensionIndex);
        Uri uri = insertVideoRecord(context.getContentResolver(), nameWithoutExtension, System.currentTimeMillis(), null, file.getParent(), newName);
        if (uri != null) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the image helper, this one is public, stores a path built by plain string
     * concatenation rather than File.getAbsolutePath(), and writes no rotation entry.
     */
    public static Uri insertVideoRecord(ContentResolver resolver, String title, long dateTaken, Location location, String path, String filename) {
        String filePath = path + StringDecoder.decode("", "") + filename;
        try {
            // Creates the target folder when it is missing. A failure here is only printed, and
            // the method still reads the size and inserts the row.
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File picFile = new File(path, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long length = new File(path, filename).length();
        final ContentValues values = new ContentValues(9);
        values.put(StringDecoder.decode("", ""), title);
        values.put(StringDecoder.decode("", ""), filename);
        values.put(StringDecoder.decode("", ""), dateTaken);
        values.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        values.put(StringDecoder.decode("", ""), filePath);
        values.put(StringDecoder.decode("", ""), length);
        if (location != null) {
            values.put(StringDecoder.decode("", ""), location.getLatitude());
            values.put(StringDecoder.decode("", ""), location.getLongitude());
        }
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
