/*
 * Bundles what a photo tool run starts from: a business type string, the photo path and a
 * ToolConfig, as a Parcelable. The config field is typed as the base class, so the concrete
 * subclass (for example ConvertCompressConfig or HdUpscaleConfig) is written along with its class
 * name and rebuilt through that subclass's CREATOR. The field order is the same when writing and
 * reading.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a photo tool run starts from: the tool, the photo and the tool settings.
 */
public class PhotoToolParamsOrigin implements Parcelable {

    private String businessType;
    private String photoPath;
    private ToolConfig toolConfig;

    public PhotoToolParamsOrigin() {
    }

    /**
     * Stores the arguments as given; any of them may be null.
     */
    public PhotoToolParamsOrigin(String businessType, String photoPath, ToolConfig toolConfig) {
        this.businessType = businessType;
        this.photoPath = photoPath;
        this.toolConfig = toolConfig;
    }

    /**
     * Same order as writeToParcel: business type, photo path, then config.
     */
    protected PhotoToolParamsOrigin(Parcel in) {
        this.businessType = in.readString();
        this.photoPath = in.readString();
        // Parcel reads the stored class name and finds that subclass's CREATOR through this
        // loader, so the object returned is the concrete config type; a null config reads back as
        // null.
        this.toolConfig = in.readParcelable(ToolConfig.class.getClassLoader());
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public ToolConfig getToolConfig() {
        return toolConfig;
    }

    public void setToolConfig(ToolConfig toolConfig) {
        this.toolConfig = toolConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.photoPath);
        // Writes the concrete subclass's name and then its own fields, so the reader can rebuild
        // the right type.
        dest.writeParcelable(this.toolConfig, flags);
    }

    /**
     * Public static field Android looks up by name to rebuild the origin.
     */
    public static final Creator<PhotoToolParamsOrigin> CREATOR = new Creator<PhotoToolParamsOrigin>() {
        @Override
        public PhotoToolParamsOrigin createFromParcel(Parcel source) {
            return new PhotoToolParamsOrigin(source);
        }

        @Override
        public PhotoToolParamsOrigin[] newArray(int size) {
            return new PhotoToolParamsOrigin[size];
        }
    };
}
