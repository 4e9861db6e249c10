/*
 * Holds the settings of the convert/compress tool as a ToolConfig subtype, so a generic
 * tool-config field can carry it through a Parcel. The photo Uri goes through Parcelable handling,
 * both formats go through Serializable, and the quality is a plain int. The write and read order
 * must stay identical.
 */
package com.ai.photoart.fx.beans;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the convert/compress tool: the photo, its format, the format and quality to save it in.
 */
public class ConvertCompressConfig extends ToolConfig {

    private Uri originPhotoUri;
    private ImageMimeType originMimeType;
    private ImageMimeType targetMimeType;
    private int compressQuality;

    public ConvertCompressConfig() {
    }

    /**
     * Reads only this class's four fields, in writeToParcel's order; nothing of ToolConfig is read
     * here.
     */
    protected ConvertCompressConfig(Parcel in) {
        this.originPhotoUri = in.readParcelable(Uri.class.getClassLoader());
        // Enums are serialised by constant name, so reordering ImageMimeType constants is harmless
        // but renaming one breaks reading values written before the rename; null reads back as
        // null.
        this.originMimeType = (ImageMimeType) in.readSerializable();
        this.targetMimeType = (ImageMimeType) in.readSerializable();
        // Defaults to 0 when the object is built with the no-argument constructor and never set.
        this.compressQuality = in.readInt();
    }

    public Uri getOriginPhotoUri() {
        return originPhotoUri;
    }

    public void setOriginPhotoUri(Uri originPhotoUri) {
        this.originPhotoUri = originPhotoUri;
    }

    public ImageMimeType getOriginMimeType() {
        return originMimeType;
    }

    public void setOriginMimeType(ImageMimeType originMimeType) {
        this.originMimeType = originMimeType;
    }

    public ImageMimeType getTargetMimeType() {
        return targetMimeType;
    }

    public void setTargetMimeType(ImageMimeType targetMimeType) {
        this.targetMimeType = targetMimeType;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Uri is written as a null marker and reads back as null.
        dest.writeParcelable(this.originPhotoUri, flags);
        dest.writeSerializable(this.originMimeType);
        dest.writeSerializable(this.targetMimeType);
        dest.writeInt(this.compressQuality);
    }

    /**
     * Android finds this field by name; it is what readParcelable uses when the field is typed as
     * ToolConfig.
     */
    public static final Creator<ConvertCompressConfig> CREATOR = new Creator<ConvertCompressConfig>() {
        @Override
        public ConvertCompressConfig createFromParcel(Parcel source) {
            return new ConvertCompressConfig(source);
        }

        @Override
        public ConvertCompressConfig[] newArray(int size) {
            return new ConvertCompressConfig[size];
        }
    };
}
