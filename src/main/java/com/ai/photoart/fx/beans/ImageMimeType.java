/*
 * Ties each supported image format's mime type to its file extension and Bitmap compress format.
 */
package com.ai.photoart.fx.beans;

import android.graphics.Bitmap;

/**
 * Image formats the app reads and writes: file extension and the Bitmap format to save them with.
 */
public enum ImageMimeType {
    /**
     * Extensions include the leading dot, so they can be appended straight to a file name.
     */
    JPEG("image/jpeg", ".jpg", Bitmap.CompressFormat.JPEG),
    PNG("image/png", ".png", Bitmap.CompressFormat.PNG),
    WEBP("image/webp", ".webp", Bitmap.CompressFormat.WEBP);

    private final String mimeType;
    private final String extension;
    private final Bitmap.CompressFormat compressFormat;

    ImageMimeType(String mimeType, String extension, Bitmap.CompressFormat compressFormat) {
        this.mimeType = mimeType;
        this.extension = extension;
        this.compressFormat = compressFormat;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getExtension() {
        return extension;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    /** The format of a mime type such as "image/png"; JPEG when unknown. */
    public static ImageMimeType fromMimeType(String mimeType) {
        for (ImageMimeType type : values()) {
            // The match ignores case, so "IMAGE/PNG" gives PNG; a null argument never matches and
            // falls through to JPEG, as does "image/gif".
            if (type.mimeType.equalsIgnoreCase(mimeType)) {
                return type;
            }
        }
        return JPEG;
    }
}
