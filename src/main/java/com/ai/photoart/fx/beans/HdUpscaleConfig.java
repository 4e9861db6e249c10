/*
 * Holds the HD upscale tool's settings, just the source photo Uri, as a ToolConfig subtype that
 * can travel as a Parcelable.
 */
package com.ai.photoart.fx.beans;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the HD upscale tool: the photo to upscale.
 */
public class HdUpscaleConfig extends ToolConfig {

    private Uri originPhotoUri;

    public HdUpscaleConfig() {
    }

    /**
     * Reads only the Uri; a null Uri that was written reads back as null.
     */
    protected HdUpscaleConfig(Parcel in) {
        this.originPhotoUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public Uri getOriginPhotoUri() {
        return originPhotoUri;
    }

    public void setOriginPhotoUri(Uri originPhotoUri) {
        this.originPhotoUri = originPhotoUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written, so the constructor above reads exactly one value.
        dest.writeParcelable(this.originPhotoUri, flags);
    }

    /**
     * Android uses this field by name, including when the object sits behind a ToolConfig field.
     */
    public static final Creator<HdUpscaleConfig> CREATOR = new Creator<HdUpscaleConfig>() {
        @Override
        public HdUpscaleConfig createFromParcel(Parcel source) {
            return new HdUpscaleConfig(source);
        }

        @Override
        public HdUpscaleConfig[] newArray(int size) {
            return new HdUpscaleConfig[size];
        }
    };
}
