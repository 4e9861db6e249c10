/*
 * Decodes a list of image Uris in the background into ARGB_8888 bitmaps, sized by
 * ImageUtils.decodeScaledStream against maxPixels and rotated upright. Callers configure the task
 * with setSourceUris, setMaxPixels, setRequestCode and setDelegate before execute. The execute
 * arguments are ignored and doInBackground reads sourceUris instead. The delegate receives
 * onDecodeStarted before the work and onDecodeFinished with the results afterwards, both on the
 * main thread, each tagged with requestCode. Rotation comes either from an EXIF attribute read via
 * the Uri path or from an integer column found by resolveOrientation through MediaStore or
 * document queries.
 */
package com.ai.photoart.fx.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class BitmapLoadTask extends AsyncTask<ArrayList<Uri>, Void, ArrayList<Bitmap>> {

    private String logPrefix = StringDecoder.decode("", "");
    /**
     * Passed to decodeScaledStream as the size bound for every decode.
     */
    public int maxPixels = 1080;

    private int maxBytes = 5 * 1024 * 1024;

    private ArrayList<Uri> sourceUris;

    private ArrayList<Bitmap> decodedBitmaps = new ArrayList<Bitmap>();

    private Listener delegate;

    private int requestCode = 0;

    /**
     * Only the exact angles 0, 90, 180 and 270 map to a rotation constant; any other angle, such
     * as 45 or -90, gives ORIENTATION_NORMAL.
     */
    public static int orientationFromDegrees(float degrees) {
        if (degrees == 0) return ExifInterface.ORIENTATION_NORMAL;
        else if (degrees == 90) return ExifInterface.ORIENTATION_ROTATE_90;
        else if (degrees == 180) return ExifInterface.ORIENTATION_ROTATE_180;
        else if (degrees == 270) return ExifInterface.ORIENTATION_ROTATE_270;
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * Flip, transpose and undefined orientations all give 0 degrees, so they are left unrotated.
     */
    public static float degreesFromOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90.0f;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180.0f;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * The task itself calls only the first two methods; onItemSelected is not invoked here.
     */
    public interface Listener {

        void onDecodeStarted(int requestCode);

        void onDecodeFinished(ArrayList<Bitmap> outputBitmaps, int requestCode);

        void onItemSelected(int position);
    }

    /**
     * Failed decodes return null and are dropped, so the output can be shorter than sourceUris and
     * its indexes may not line up with the inputs.
     */
    private ArrayList<Bitmap> decodeAll(ArrayList<Uri> sourceUris) {
        for (int i = 0; i < sourceUris.size(); i++) {
            Uri uri = sourceUris.get(i);
            Bitmap decoded = decodeBitmap(uri);
            if (decoded != null) {
                decodedBitmaps.add(decoded);
            }
        }

        return decodedBitmaps;
    }

    /**
     * Returns null when opening, decoding or rotating throws. An orientation of -1 means the
     * rotation is unknown.
     */
    public Bitmap decodeBitmap(Uri uri) {
        String scheme = uri.getScheme();
        StringBuilder schemeBuilder = new StringBuilder();
        schemeBuilder.append(logPrefix).append(StringDecoder.decode("", "")).append(scheme);

        int orientation = -1;
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    // The default of 1 is ORIENTATION_NORMAL, which maps to 0 degrees.
                    orientation =
                            (int) degreesFromOrientation(exif.getAttributeInt(StringDecoder.decode("", ""), 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (scheme.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                // The integer returned by the query is used directly as a rotation angle in
                // degrees.
                orientation = resolveOrientation(App.context(), uri);
            }
        }
        StringBuilder uriBuilder = new StringBuilder();
        String uriLogPrefix = StringDecoder.decode("", "");
        uriBuilder.append(uriLogPrefix).append(uri.toString());

        Bitmap bitmap = null;
        try {
            String errLogPrefix = StringDecoder.decode("", "");

            StringBuilder orientationBuilder = new StringBuilder();
            String orientationLogPrefix = StringDecoder.decode("", "");
            orientationBuilder.append(orientationLogPrefix).append(orientation);


            // Two separate streams opened on the same Uri are handed to decodeScaledStream.
            Bitmap thumb = ImageUtils.decodeScaledStream(App.context().getContentResolver().openInputStream(uri), App.context().getContentResolver().openInputStream(uri), maxPixels);
            // Non-ARGB_8888 results, including a null config, are copied into a mutable ARGB_8888
            // bitmap so that callers see one pixel format.
            if (!(thumb.getConfig() == Bitmap.Config.ARGB_8888)) {
                thumb = thumb.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Both -1 (unknown) and 0 skip rotation, and the decoded bitmap is returned as it is.
            if (orientation != -1 && orientation != 0) {
                Matrix matrix = new Matrix();
                // createBitmap with a matrix sizes the output to the rotated bounds, so a 1080x720
                // image rotated by 90 becomes 720x1080 regardless of the pivot chosen.
                matrix.setRotate(orientation, thumb.getWidth(), thumb.getHeight());
                bitmap = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
            } else {
                bitmap = thumb;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            StringBuilder sizeBuilder = new StringBuilder();
            String sizeLogPrefix = StringDecoder.decode("", "");
            sizeBuilder.append(sizeLogPrefix).append(width).append(StringDecoder.decode("", "")).append(height);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return bitmap;
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(ArrayList<Uri>... params) {
        return decodeAll(sourceUris);
    }


    /**
     * Non-document Uris are queried directly. Document Uris are routed by authority, and an
     * unmatched authority or any exception gives -1.
     */
    public int resolveOrientation(final Context context, final Uri uri) {
        try {
            if (!DocumentsContract.isDocumentUri(context, uri)) {
                return queryIntFromUri(context, uri);
            }
            if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id without the separator makes split[1] throw, which the catch turns
                // into -1.
                final String[] split = docId.split(StringDecoder.decode("", ""));

                final String selection = StringDecoder.decode("", "");
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                return queryIntColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A non-numeric id makes Long.valueOf throw, which also ends in -1.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringDecoder.decode("", "")), Long.valueOf(id));

                return queryIntColumn(context, contentUri, null, null);
            } else if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode("", ""));
                final String type = split[0];

                // Stays null when the type matches none of the three media kinds.
                Uri contentUri = null;
                if (StringDecoder.decode("", "").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("", "").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("", "").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = StringDecoder.decode("", "");
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                return queryIntColumn(context, contentUri, selection, selectionArgs);
            }
        } catch (Exception e) {
            return -1;
        }

        return -1;
    }

    /**
     * Returns the first row's string, or null when the cursor is null or empty.
     * getColumnIndexOrThrow throws if the column is absent, and the finally block closes the
     * cursor on every path.
     */
    public String queryDataColumn(Context context, Uri uri, String selection,
                                  String[] selectionArgs) {
        Cursor cursor = null;
        final String column = StringDecoder.decode("", "");
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Each of these checks compares only the Uri authority with a fixed string and is false for a
     * null authority.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("", "").equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode("", "").equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("", "").equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder.decode("", "").equals(uri.getAuthority());
    }

    /**
     * Index 0 is read because the projection holds one column. No cursor or no rows gives -1, and
     * exceptions from query reach the caller.
     */
    public int queryIntColumn(Context context, Uri uri, String selection,
                              String[] selectionArgs) {
        final String column = StringDecoder.decode("", "");
        final String[] projection = {
                column
        };

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                return cursor.getInt(columnIndex);
            }
            return -1;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public ArrayList<Uri> getSourceUris() {
        return sourceUris;
    }

    /**
     * Same read as queryIntColumn, but on the Uri itself with no selection.
     */
    protected int queryIntFromUri(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{
                StringDecoder.decode("", "")}, null, null, null);

        if (cursor == null) {
            return -1;
        }

        try {
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                return cursor.getInt(columnIndex);
            }
            return -1;

        } finally {
            cursor.close();
        }
    }


    public Listener getDelegate() {
        return delegate;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
        String errLogPrefix = StringDecoder.decode("", "");
        if (delegate != null) {
            delegate.onDecodeFinished(bitmaps, requestCode);
        }
    }

    @Override
    protected void onPreExecute() {
        String errLogPrefix = StringDecoder.decode("", "");
        if (delegate != null) {
            delegate.onDecodeStarted(requestCode);
        }
    }

    public void setMaxPixels(int maxPixels) {
        this.maxPixels = maxPixels;
    }

    /**
     * Copies the entries into the task's own list, so later changes to the caller's list do not
     * affect the task. A null argument throws from addAll.
     */
    public void setSourceUris(ArrayList<Uri> sourceUris) {
        if (this.sourceUris == null) {
            this.sourceUris = new ArrayList<>();
        }
        this.sourceUris.clear();
        this.sourceUris.addAll(sourceUris);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setDelegate(Listener delegate) {
        this.delegate = delegate;
    }
}
