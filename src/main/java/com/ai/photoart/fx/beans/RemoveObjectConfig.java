/*
 * Keeps the path of a mask image as the remove-objects tool's ToolConfig and parcels it as a
 * single string. ToolConfig adds no parcel data, so the mask path is the whole layout.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the remove-objects tool: the mask image painted over the objects to remove.
 */
public class RemoveObjectConfig extends ToolConfig {

    private String maskPath;

    public RemoveObjectConfig() {
    }

    protected RemoveObjectConfig(Parcel in) {
        // There is no super(in) call because the abstract base writes nothing, so the first string
        // in the parcel is the mask path.
        this.maskPath = in.readString();
    }

    public String getMaskPath() {
        return maskPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.maskPath);
    }

    public static final Creator<RemoveObjectConfig> CREATOR = new Creator<RemoveObjectConfig>() {
        @Override
        public RemoveObjectConfig createFromParcel(Parcel source) {
            return new RemoveObjectConfig(source);
        }

        @Override
        public RemoveObjectConfig[] newArray(int size) {
            return new RemoveObjectConfig[size];
        }
    };
}
