/*
 * Copies a local file path or a content Uri into a new file made by PictureFileUtils and returns
 * the new file's path. It returns null for an http source, a failed write or any exception.
 * copyFile is the suffix variant with an empty mime type.
 */
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制
 */
public class FileCopier {

    public static String copyFile(Context context, String path, String createImageName) {
        return copyFileWithSuffix(context, path, createImageName, "");
    }

    public static String copyFileWithSuffix(Context context, String path, String createImageName, String mimeType) {
        try {
            // Remote http paths are not fetched; they return null at once.
            if (PictureMimeType.isHasHttp(path)) {
                return null;
            }
            // The destination path is built from the target name and mime type before any source
            // data is read.
            String cameraPath = PictureFileUtils.createFilePath(context, createImageName, mimeType);
            // content 路径通过 Uri 打开，其余按本地文件读取
            boolean isContent = PictureMimeType.isContent(path);
            InputStream in = isContent ? PictureContentResolver.openInputStream(context, Uri.parse(path)) : new FileInputStream(path);
            OutputStream out = new FileOutputStream(cameraPath);
            // Only a true result from writeFileFromIS yields the destination path.
            if (PictureFileUtils.writeFileFromIS(in, out)) {
                return cameraPath;
            }
            return null;
        } catch (Exception e) {
            // Any failure while opening or copying, such as a missing source file, is printed here
            // and then returned as null.
            e.printStackTrace();
        }
        return null;
    }
}
