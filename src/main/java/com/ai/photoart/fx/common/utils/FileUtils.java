/*
 * Static helpers for copying files, measuring sizes, reading extensions and closing streams
 * without exceptions. copyFile and copyFileWithDate validate the source, the destination and its
 * parent directory, then hand off to doCopy. doCopy moves the bytes over NIO channels in bounded
 * chunks, compares lengths and optionally copies the modification time. getFolderSize walks
 * directories recursively and counts missing entries as zero. Exception messages and several
 * constants are built from StringDecoder.decode results.
 */
package com.ai.photoart.fx.common.utils;

import android.os.Environment;

import com.ai.photoart.effects.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * Binary multiples: KB is 1024, MB is 1048576 and GB is 1073741824 bytes.
     */
    public static final long KB = 1024;
    public static final long MB = 1024 * KB;
    public static final long GB = 1024 * MB;
    public static final String DEFAULT_DIR = StringDecoder.decode("", "");
    public static final String CACHE_DIR = StringDecoder.decode("", "");
    public static final String EXTENSION_SEPARATOR = StringDecoder.decode("", "");
    public static final String ROOT_DIR = StringDecoder.decode("", "");
    public static final String TEMP_DIR = StringDecoder.decode("", "");

    /**
     * Upper bound for one transferFrom call: 30 * 1048576 = 31457280 bytes. A 70 MB file is
     * therefore copied in three calls of 30, 30 and 10 MB.
     */
    private static final long CHUNK_SIZE = 30 * MB;

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(StringDecoder.decode("", ""));
    }

    /**
     * Null is a no-op and an IOException from close is swallowed. This lets the finally block in
     * doCopy close every channel and stream even when one close fails.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ioe) {
                // ignore
            }
        }
    }

    public static void closeOutputQuietly(final OutputStream closeable) {
        closeQuietly(closeable);
    }

    public static void copyFile(final File srcFile, final File destFile) throws IOException {
        copyFileWithDate(srcFile, destFile, true);
    }

    /**
     * The checks run before anything is opened. Null arguments throw NullPointerException and a
     * missing source throws FileNotFoundException. A directory source, or a destination whose
     * canonical path equals the source's, throws IOException, so the source is never opened for
     * writing and truncated.
     */
    public static void copyFileWithDate(final File srcFile, final File destFile,
                                        final boolean preserveFileDate) throws IOException {
        if (srcFile == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }
        if (destFile == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }
        if (!srcFile.exists()) {
            throw new FileNotFoundException(StringDecoder.decode("", "") + srcFile + StringDecoder.decode("", ""));
        }
        if (srcFile.isDirectory()) {
            throw new IOException(StringDecoder.decode("", "") + srcFile + StringDecoder.decode("", ""));
        }

        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException(StringDecoder.decode("", "") + srcFile + StringDecoder.decode("", "")
                    + destFile + StringDecoder.decode("", ""));
        }

        final File parentFile = destFile.getParentFile();
        if (parentFile != null) {
            // mkdirs returns false when the directory already exists, so isDirectory separates a
            // directory that was already there from one that could not be created.
            if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException(StringDecoder.decode("", "") + parentFile + StringDecoder.decode("", ""));
            }
        }

        if (destFile.exists() && !destFile.canWrite()) {
            throw new IOException(StringDecoder.decode("", "") + destFile + StringDecoder.decode("", ""));
        }
        doCopy(srcFile, destFile, preserveFileDate);
    }

    private static void doCopy(final File srcFile, final File destFile, final boolean preserveFileDate)
            throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            // An existing directory as destination is rejected before FileOutputStream tries to
            // open it as a file.
            if (destFile.exists() && destFile.isDirectory()) {
                throw new IOException(StringDecoder.decode("", "") + destFile + StringDecoder.decode("", ""));
            }

            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count = 0;
            while (pos < size) {
                long remain = size - pos;
                count = remain > CHUNK_SIZE ? CHUNK_SIZE : remain;
                // pos advances by the bytes actually transferred, which may be fewer than count,
                // so the loop repeats until size bytes are written at matching destination
                // positions.
                pos += output.transferFrom(input, pos, count);
            }
        } finally {
            // Channels are closed before their streams, and every close is quiet, so a failure in
            // one does not skip the rest.
            closeQuietly(output);
            closeOutputQuietly(fos);
            closeQuietly(input);
            closeQuietly(fis);
        }

        // Runs only after the try finished without an exception; a destination length that differs
        // from the source length is reported as a failed copy.
        if (srcFile.length() != destFile.length()) {
            throw new IOException(StringDecoder.decode("", "") + srcFile + StringDecoder.decode("", "")
                    + destFile + StringDecoder.decode("", ""));
        }
        if (preserveFileDate) {
            // The boolean result of setLastModified is not checked.
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * A null file gives null. A name starting with the first decoded value gives an empty string.
     * Otherwise the result is the text after the last occurrence of the decoded value, or an empty
     * string when the name does not contain it.
     */
    public static String getFileExtension(final File file) {
        if (file == null) return null;
        String name = file.getName();
        if (name.startsWith(StringDecoder.decode("", ""))) return "";
        if (name.contains(StringDecoder.decode("", ""))) {
            return name.substring(name.lastIndexOf(StringDecoder.decode("", "")) + 1);
        }
        return "";
    }

    /**
     * A directory's size is the sum over everything beneath it. A missing file, or a listing that
     * returns null, counts as 0. For example, a folder holding files of 100 and 250 bytes and an
     * empty subfolder gives 350.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) return size;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    size += getFolderSize(child);
                }
            }
        } else {
            try {
                size = file.length();
            } catch (Exception ignore) {
            }
        }
        return size;
    }

    /**
     * True only for an existing directory whose listing is empty or null; listFiles also returns
     * null when the directory cannot be read.
     */
    public static boolean isEmptyDirectory(File file) {
        return file.exists() && file.isDirectory() && (file.listFiles() == null || file.listFiles().length == 0);
    }
}
