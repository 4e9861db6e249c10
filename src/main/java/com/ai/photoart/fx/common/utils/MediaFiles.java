/*
 * Saves and tracks the app's image, PDF and video files, both in private app folders (album,
 * cache, temp) and in the public Pictures and Downloads folders, and registers the results with
 * the system media store. Bitmap saves go through writeBitmap, and byte copies go through
 * copyFileTo, which closes the output stream it is given on success. Gallery saves branch on the
 * SDK level: at 29 or below they write a real file under the public album path and then insert,
 * broadcast and scan it; above 29 they insert a MediaStore row with a relative folder and write
 * through the returned file descriptor. File names come from System.currentTimeMillis() plus the
 * extension of the image's mime type, so two saves into one folder in the same millisecond share a
 * name. deleteOrphanCacheFiles keeps the private album folder in step with the face history held
 * by SettingsManager.
 */
package com.ai.photoart.fx.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.settings.SettingsManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quametix.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaFiles {

    /**
     * Tag for the verbose log line in copyFileTo.
     */
    private static final String logTag = StringDecoder.decode("", "");

    /**
     * The same folder name serves as the private app directory passed to getDir and as the
     * subfolder under the public Pictures or Downloads directory, so both locations carry this
     * name.
     */
    private static final String albumFolder = StringDecoder.decode("", "");
    private static final String cacheFolder = StringDecoder.decode("", "");
    private static final String tempFolder = StringDecoder.decode("", "");

    /**
     * Passed to FileProvider.getUriForFile in insertImageMedia; it has to match a FileProvider
     * declared for the app, or getUriForFile throws and that method's catch swallows it.
     */
    public static final String fileProviderAuthority = StringDecoder.decode("", "");

    /**
     * Delete the album files that no saved face refers to
     */
    public static void deleteOrphanCacheFiles() {
        // Sweeps the private album folder, the one saveBitmapToAlbum writes into, not the cache
        // folder. A file survives only if some face's photo path equals its absolute path as an
        // exact string.
        try {
            File dir = App.context().getDir(albumFolder, Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // listFiles returns null when the path is not a readable directory; then nothing is
            // deleted.
            File[] files = dir.listFiles();
            if (files != null) {
                List<ArtiFace> faceList = SettingsManager.getFaceHistory(App.context());
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < faceList.size(); i++) {
                    paths.add(faceList.get(i).getPhotoPath());
                }
                for (File file : files) {
                    // not used
                    if (!paths.contains(file.getAbsolutePath())) {
                        // A failed delete is ignored; the file stays and the next sweep tries it
                        // again.
                        boolean isDeleted = file.delete();
                        if (isDeleted) {
                            new StringBuilder().append(StringDecoder.decode("", ""))
                                    .append(file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, for example from reading the face history, ends the sweep partway;
            // files already deleted stay deleted.
            e.printStackTrace();
        }
    }

    /**
     * Streams the file at oldFilePath into outputStream and returns true only when the whole copy
     * finished. On success both streams are closed here, so callers must not write to outputStream
     * afterwards. When the source is missing, false is returned and the stream is left to the
     * caller.
     */
    public static boolean copyFileTo(String oldFilePath, OutputStream outputStream) {
        LogUtils.verbose(logTag, StringDecoder.decode("", "") + oldFilePath);
        try {
            File oldFile = new File(oldFilePath);
            if (oldFile.exists()) {
                InputStream inputStream = new FileInputStream(oldFilePath);
                // The write uses byteRead, not the buffer length, so a short final chunk of, say,
                // 100 bytes writes just those 100 bytes.
                byte[] buffer = new byte[1444];
                int byteRead = 0;
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteRead);
                }
                inputStream.close();
                outputStream.close();
                return true;
            } else {
                String.format(StringDecoder.decode("", ""), oldFilePath);
            }
        } catch (Exception e) {
            StringDecoder.decode("", "");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies an existing image file into the private cache folder and returns the copy's absolute
     * path, or an empty string (not null) if the copy fails.
     */
    public static String saveCopyToCache(String oriPath) {
        String savePath = App.context().getDir(cacheFolder, Context.MODE_PRIVATE).getAbsolutePath();
        File folder = new File(savePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The extension comes from the mime type ImageUtils reports for the source, not from the
        // source's file name.
        ImageMimeType imageMimeType = ImageUtils.getFileMimeType(oriPath);
        String fileName = StringDecoder.decode("", "") + System.currentTimeMillis() + imageMimeType.getExtension();
        File saveFile = new File(savePath, fileName);
        // Opening the FileOutputStream creates or truncates saveFile before any bytes are copied,
        // so a failed copy can leave an empty or partial file behind even though "" is returned.
        try (OutputStream output = new FileOutputStream(saveFile)) {
            boolean success = copyFileTo(oriPath, output);
            if (!success) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return saveFile.getAbsolutePath();
    }

    /**
     * Context.getDir already creates the directory when needed, so the mkdirs branch is only a
     * fallback; this is the folder deleteOrphanCacheFiles prunes.
     */
    public static File getAlbumDir() {
        File dir = App.context()
                .getDir(albumFolder, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Get path for SDCard
     */
    public static String getPublicAlbumPath(boolean jpStyle) {
        String jpStylePath = Environment.getExternalStoragePublicDirectory(jpStyle ? Environment.DIRECTORY_PICTURES: Environment.DIRECTORY_DOWNLOADS).toString()
                + File.separator
                + albumFolder
                + File.separator;
        File file = new File(jpStylePath);
        if (!file.exists()) {
            // The mkdirs result is not acted on; the path is returned whether or not the folder
            // could be made.
            boolean result = file.mkdirs();
            new StringBuilder().append(StringDecoder.decode("", "")).append(jpStylePath)
                    .append(StringDecoder.decode("", "")).append(result);
        }

        new StringBuilder().append(StringDecoder.decode("", "")).append(jpStylePath);

        return jpStylePath;
    }

    /**
     * Path of the temporary directory
     */
    public static String getTempDirPath() {
        File tempDir = App.context().getDir(tempFolder, Context.MODE_PRIVATE);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        return tempDir.getAbsolutePath();
    }

    /**
     * The same folders as getPublicAlbumPath, but relative to the external storage root and ending
     * with a separator; the gallery save methods build their own relative folder without the
     * trailing separator.
     */
    public static String getRelativeAlbumPath(boolean jpStyle) {
        return jpStyle ? Environment.DIRECTORY_PICTURES + File.separator + albumFolder + File.separator
                : Environment.DIRECTORY_DOWNLOADS + File.separator + albumFolder + File.separator;
    }

    /**
     * The folder that saveCopyToCache and saveBitmapToCache write into.
     */
    public static String getCacheDirPath() {
        File dir = App.context().getDir(cacheFolder, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /**
     * Builds a media store row from the file itself: the name goes under two keys, the given time
     * under three, plus one fixed value, the absolute path and the byte length. length() is 0 for
     * a missing file, so the file should exist before this is called; saveVideoToGallery passes
     * milliseconds for time.
     */
    public static ContentValues buildMediaValues(File outFile, long time) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), outFile.getName());
        values.put(StringDecoder.decode("", ""), outFile.getName());
        values.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        values.put(StringDecoder.decode("", ""), time);
        values.put(StringDecoder.decode("", ""), time);
        values.put(StringDecoder.decode("", ""), time);
        values.put(StringDecoder.decode("", ""), outFile.getAbsolutePath());
        values.put(StringDecoder.decode("", ""), outFile.length());
        return values;
    }

    /**
     * Encodes image into savePath with the mime type's compress format; quality is passed straight
     * to Bitmap.compress and lossless formats such as PNG ignore it. A null image throws before
     * any file is opened. Exceptions are reported to Crashlytics and rethrown, but Errors such as
     * OutOfMemoryError are reported and swallowed, so the caller sees a normal return.
     */
    public static void writeBitmap(Bitmap image, String savePath, ImageMimeType imageMimeType, int quality) throws Exception {
        Objects.requireNonNull(image);
        try {
            File savedFile = new File(savePath);
            FileOutputStream out = new FileOutputStream(savedFile);
            image.compress(imageMimeType.getCompressFormat(), quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw e;
        } catch (Error e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Writes the bitmap as a one-page PDF into the public Downloads album folder and returns that
     * File even if writing failed. The page is exactly the bitmap's size in PDF units, so a
     * 1080x1920 bitmap gives a 1080x1920 page with the image drawn at the origin.
     */
    public static File saveBitmapAsPdf(Context context, Bitmap bitmap) {
        File pdfDocFile = new File(getPublicAlbumPath(false) + System.currentTimeMillis() + StringDecoder.decode("", ""));
        try {
            if (!pdfDocFile.getParentFile().exists()) {
                // A single mkdir is enough here because getPublicAlbumPath has already tried to
                // create the whole folder tree.
                pdfDocFile.getParentFile().mkdir();
            }
            if (!pdfDocFile.exists()) {
                pdfDocFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        PdfDocument doc = new PdfDocument();
        try {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
            PdfDocument.Page page = doc.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, paint);
            doc.finishPage(page);
            doc.writeTo(new FileOutputStream(pdfDocFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IOException too, since the catch above does not rethrow, so the
        // document is released on that path as well.
        doc.close();
        String path = pdfDocFile.getAbsolutePath();
        // Above SDK 29 the new file is announced to the media scanner in two ways, and an activity
        // is started from the given context with a decoded action, category and type.
        if (Build.VERSION.SDK_INT > 29) {
            sendScanBroadcast(path, context);
            scanMediaFile(path, context);
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addCategory(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            context.startActivity(intent);
        }
        return pdfDocFile;
    }

    /**
     * Returns a file system path to the saved image, or null when writing did not succeed on the
     * newer path.
     */
    public static String saveImageToGallery(Context context, Bitmap bm, ImageMimeType imageMimeType) {
        if (Build.VERSION.SDK_INT <= 29) {
            File appDir = new File(getPublicAlbumPath(true));
            String fileName = System.currentTimeMillis() + imageMimeType.getExtension();
            // saveBitmapToPath swallows write errors, so on this path the returned path may point
            // at a file that was never written.
            File file = saveBitmapToPath(bm, imageMimeType, appDir.getAbsolutePath() + File.separator + fileName);
            insertImageMedia(file.getAbsolutePath(), context);
            sendScanBroadcast(file.getAbsolutePath(), context);
            scanMediaFile(file.getAbsolutePath(), context);
            return file.getAbsolutePath();
        } else {
            ContentResolver resolver = context.getContentResolver();
            String fileName = System.currentTimeMillis() + imageMimeType.getExtension();
            ContentValues values = new ContentValues();
            // The target volume and the two column keys come from decoded strings; the row carries
            // only the display name and the relative folder.
            Uri insertUri = MediaStore.Images.Media.getContentUri(StringDecoder.decode("", ""));
            values.put(StringDecoder.decode("", ""), fileName);
            String relativeFolder = Environment.DIRECTORY_PICTURES + File.separator + albumFolder;
            values.put(StringDecoder.decode("", ""), relativeFolder);
            Uri insertedUri = resolver.insert(insertUri, values);

            boolean isSuccess = false;
            // Closing the ParcelFileDescriptor at the end of the try releases the file the
            // compressed bytes went into; an exception, including one from a failed insert, leaves
            // isSuccess false.
            try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(insertedUri, StringDecoder.decode("", ""), null)) {
                FileOutputStream out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                isSuccess = bm.compress(imageMimeType.getCompressFormat(), 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The returned path is rebuilt from Pictures, the album folder and the requested name
            // rather than read back from the inserted row.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + albumFolder + File.separator + fileName;
            return isSuccess ? path : null;
        }
    }

    /**
     * Same flow as saveImageToGallery, but it copies the source file's bytes unchanged, so the
     * original encoding is kept and the source's detected mime type chooses the extension.
     */
    public static String saveImageFileToGallery(Context context, String fromPath) {
        ImageMimeType imageMimeType = ImageUtils.getFileMimeType(fromPath);
        if (Build.VERSION.SDK_INT <= 29) {
            File appDir = new File(getPublicAlbumPath(true));
            String fileName = System.currentTimeMillis() + imageMimeType.getExtension();
            File saveFile = new File(appDir.getAbsolutePath() + File.separator + fileName);
            try (OutputStream output = new FileOutputStream(saveFile)) {
                // The copy result is ignored here, so this branch returns the new path even when
                // nothing was copied.
                copyFileTo(fromPath, output);
            } catch (Exception e) {
                e.printStackTrace();
            }

            insertImageMedia(saveFile.getAbsolutePath(), context);
            sendScanBroadcast(saveFile.getAbsolutePath(), context);
            scanMediaFile(saveFile.getAbsolutePath(), context);
            return saveFile.getAbsolutePath();
        } else {
            ContentResolver resolver = context.getContentResolver();
            String fileName = System.currentTimeMillis() + imageMimeType.getExtension();
            ContentValues values = new ContentValues();
            Uri insertUri = MediaStore.Images.Media.getContentUri(StringDecoder.decode("", ""));
            values.put(StringDecoder.decode("", ""), fileName);
            String relativeFolder = Environment.DIRECTORY_PICTURES + File.separator + albumFolder;
            values.put(StringDecoder.decode("", ""), relativeFolder);
            Uri insertedUri = resolver.insert(insertUri, values);

            boolean isSuccess = false;
            try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(insertedUri, StringDecoder.decode("", ""), null)) {
                FileOutputStream out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                // copyFileTo closes out on success; the try then closes the descriptor itself.
                isSuccess = copyFileTo(fromPath, out);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + albumFolder + File.separator + fileName;
            return isSuccess ? path : null;
        }
    }

    /**
     * save bitmap
     */
    public static File saveBitmap(Bitmap newBitmap, ImageMimeType imageMimeType) {
        // Saves into the private album folder at full quality.
        return saveBitmapToAlbum(newBitmap, imageMimeType, 100);
    }

    /**
     * Returns the target File even when writing failed, because exceptions are only printed here
     * and writeBitmap swallows Errors. Files in this folder are removed by deleteOrphanCacheFiles
     * unless a face history entry points at them.
     */
    public static File saveBitmapToAlbum(Bitmap newBitmap, ImageMimeType imageMimeType, int quality) {
        String filePath = App.context().getDir(albumFolder, Context.MODE_PRIVATE).getAbsolutePath();
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = StringDecoder.decode("", "") + System.currentTimeMillis() + imageMimeType.getExtension();
        File saveFile = new File(filePath, fileName);
        try {
            writeBitmap(newBitmap, saveFile.getAbsolutePath(), imageMimeType, quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append(StringDecoder.decode("", "")).append(saveFile);
        return saveFile;
    }

    public static File saveBitmapToPath(Bitmap bitmap, ImageMimeType imageMimeType, String path) {
        File outFile = new File(path);
        if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
            // Only the immediate parent is created, so any higher missing folders must already
            // exist or the write fails and is caught below.
            outFile.getParentFile().mkdir();
        }

        try {
            writeBitmap(bitmap, outFile.getAbsolutePath(), imageMimeType, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append(StringDecoder.decode("", "")).append(outFile);
        return outFile;
    }

    /**
     * Same as saveBitmapToAlbum but into the private cache folder, at quality 100.
     */
    public static File saveBitmapToCache(Bitmap newBitmap, ImageMimeType imageMimeType) {
        String filePath = App.context().getDir(cacheFolder, Context.MODE_PRIVATE).getAbsolutePath();
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = StringDecoder.decode("", "") + System.currentTimeMillis() + imageMimeType.getExtension();
        File saveFile = new File(filePath, fileName);

        try {
            writeBitmap(newBitmap, saveFile.getAbsolutePath(), imageMimeType, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append(StringDecoder.decode("", "")).append(saveFile);
        return saveFile;
    }

    /**
     * Inserts a row for videoFile into the external video collection and broadcasts an intent
     * carrying the new row's uri. Only when both the device and the app target SDK 29 or higher
     * are the bytes copied into the row's stream, which copyFileTo closes; otherwise the row just
     * records the file's existing path. Returns true unless an exception reaches the outer catch,
     * so a failed copy still counts as success.
     */
    public static boolean saveVideoToGallery(Context context, File videoFile) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = buildMediaValues(videoFile, System.currentTimeMillis());
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29) {
                try {
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                    copyFileTo(videoFile.getPath(), outputStream);
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }

            context.sendBroadcast(new Intent(StringDecoder.decode("", ""), uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registers the image file in the media store and notifies observers of its content uri.
     */
    private static void insertImageMedia(String filepath, Context context) {
        try {
            StringDecoder.decode("", "");
            ContentValues values = new ContentValues();
            // The row holds the file path and its lastModified time in milliseconds.
            values.put(StringDecoder.decode("", ""), filepath);
            values.put(StringDecoder.decode("", ""), new File(filepath).lastModified());
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Uri.parse(StringDecoder.decode("", "") + filepath);
            // Observers are notified on a FileProvider uri for the file, not on the uri returned
            // by the insert above.
            Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, new File(filepath));
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendScanBroadcast(String filepath, Context context) {
        try {
            StringDecoder.decode("", "");
            Intent scanIntent = new Intent(StringDecoder.decode("", ""));
            // Uri.fromFile gives the broadcast a file scheme uri for the path.
            scanIntent.setData(Uri.fromFile(new File(filepath)));
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void scanMediaFile(String filepath, Context context) {
        try {
            StringDecoder.decode("", "");
            // The scan runs asynchronously and this returns before it ends; the null mime type
            // array lets the scanner infer the type from the file extension, and the empty
            // listener means callers never learn the result.
            MediaScannerConnection.scanFile(context, new String[]{filepath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
