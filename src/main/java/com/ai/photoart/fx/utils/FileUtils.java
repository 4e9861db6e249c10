/*
 * Null-tolerant file checks: the File and String forms of the existence and validity tests all end
 * in exists, which returns false for null, and isVideoFile matches a path's ending against a fixed
 * extension list.
 */
package com.ai.photoart.fx.utils;

import java.io.File;
import java.util.Locale;

/**
 * Checks on local files.
 */
public class FileUtils {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".webm", ".mkv", ".mov", ".avi", ".m4v"};

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(File file) {
        return exists(file);
    }

    public static boolean isFileExists(String path) {
        // A null or empty path counts as missing without touching the file system.
        return path != null && !path.isEmpty() && exists(new File(path));
    }

    /** A file that exists, is no folder and is not empty. */
    public static boolean isFileValid(File file) {
        return exists(file) && file.isFile() && file.length() > 0;
    }

    public static boolean isValidFile(File file) {
        return isFileValid(file);
    }

    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        // Lower-casing with the root locale makes the match case-insensitive, so clip.MP4 counts,
        // and avoids locale-specific case rules.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
